/*
 * Runs a side-scrolling level on a GameCanvas. A thread from start calls updateScreen about every
 * 30 ms, and each call draws the backdrop, water, fly and buttons, moves four webs and a frog
 * left, tests pixel collisions and flushes the buffer. State lives in fields shared by that thread
 * and the input callbacks: keys set upFlag or downFlag, dragging lifts eegaY, and taps or keys
 * open alerts or pass a settings table to VservManager.showAtEnd. A collision freezes scrolling,
 * stops the loop, swaps the music and draws the end screen.
 */
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Control;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public class Level1 extends GameCanvas implements Runnable, CommandListener, PlayerListener {

	VolumeControl vc;
	InputStream inputStream;
	Player player;
	Alert helpAlert, aboutAlert;
	MIDlet midlet;
	Image water;
	Image eegaImage;
	Image backDrop;
	Image web1;
	Image web2;
	Image web3;
	Image web4;
	Image frog;
	Image girl;
	Image help;
	Image about;
	Image close;
	Random rand;
	/**
	 * Starting positions, which initialize writes back when the level resets.
	 */
	int backX = 0, eegaY = 256, frogX = 250;
	int web1X = 0, web2X = 0, web3X = 0, web4X = 0, web1Y = 0, web2Y = 0, web3Y = 0, web4Y = 0;
	LayerManager waterLm, eegaLm, frogLm, girlLm;
	AnimationSprite waterSprite, eegaSprite, frogSprite, girlSprite;
	Sprite web1Sprite, web2Sprite, web3Sprite, web4Sprite;
	Thread runner;
	/**
	 * Read by the loop thread and written by the UI callbacks, hence volatile. Clearing it ends
	 * run after the current frame.
	 */
	volatile boolean running = true;

	/**
	 * Replaced with a new table on each end request from a tap or key.
	 */
	static Hashtable configHashTable;

	/**
	 * Resets positions, flags, collision state and sprite anchors. The reference pixels are the
	 * frame centres (100,75 for 200x150 water frames), so setRefPixelPosition places a sprite by
	 * its middle. When called from the constructor, first is true and running keeps its initial
	 * true, so no thread starts; showNotify starts it. When called from the loop after a crash,
	 * running is cleared and set again, and start finds the calling thread alive and returns, so
	 * the same loop carries on.
	 */
	public void initialize() {
		upFlag = false;
		downFlag = false;
		backX = 0;
		eegaY = 256;
		frogX = 250;
		web1X = 0;
		web2X = 0;
		web3X = 0;
		web4X = 0;
		web1Y = 0;
		web2Y = 0;
		web3Y = 0;
		web4Y = 0;
		waterSprite.defineReferencePixel( 100, 75 );
		waterSprite.setRefPixelPosition( -100, 245 );
		eegaSprite.defineReferencePixel( 23, 17 );
		eegaSprite.setRefPixelPosition( 30, eegaY );
		frogSprite.defineReferencePixel( 30, 30 );
		frogSprite.setRefPixelPosition( frogX, 285 );
		girlSprite.defineReferencePixel( 95, 97 );
		girlSprite.setRefPixelPosition( 100, 100 );
		collision = false;
		frogJumpX = 125;
		restartFrogAnimation = false;
		frogCollision = false;
		eegaCaught = false;
		collisionTime = 0;
		if ( !first )
		{
			collision = false;
			running = false;
		}
		if ( !running )
		{
			running = true;
			start();
		}
		
	}

	Level1( MIDlet mid )
	{
		// False means key presses still reach keyPressed rather than being suppressed.
		super( false );
		midlet = mid;
		first = true;
		setFullScreenMode( true );
		helpAlert = new Alert( "Help" );
		helpAlert.setString("Nani has born as Eega(Fly) and is searching for Bindu(His love, his life, help him reach her and make there love a success. keep dragging on screen to fly Nani" );
		aboutAlert = new Alert( "About" );
		aboutAlert.setString( "This app is developed by Mr. Alex Doe, the day he watched the movie Eega with pure Nostalgia and love on the movie. This product is his way of expressing love to the movie and no other intentions. profile.example/alexdoe" );
		// A failed load is swallowed, which leaves that image null for the sprite and drawing code
		// that follows.
		try
		 {   water  =  Image.createImage("/watersprite.png");  
       	   eegaImage= Image.createImage("/eega.png"); 
       	   backDrop = Image.createImage("/backDrop.png");  
       	   web1 = Image.createImage("/web.png");  
       	   web2 = Image.createImage("/web.png");  
       	   web3 = Image.createImage("/web.png");  
       	   web4 = Image.createImage("/web.png");  
       	   frog = Image.createImage("/frog.png");  
       	   girl = Image.createImage("/girl.png");  
       	   help = Image.createImage("/help.png");
       	   about = Image.createImage( "/about.png" );
       	   close = Image.createImage( "/close.png" );
        }
       	catch(Exception e){}
		rand = new Random();
    	// The frame sizes cut each sheet into animation frames. Each sprite gets its own
    	// LayerManager, which is painted at origin 0,0.
    	waterSprite = new AnimationSprite( water, 200, 150);
    	waterLm = new LayerManager();
    	waterLm.append( waterSprite );
    	eegaSprite = new AnimationSprite( eegaImage, 46, 34);
    	eegaLm = new LayerManager();
    	eegaLm.append( eegaSprite );
    	frogSprite = new AnimationSprite( frog, 60, 60);
    	frogLm = new LayerManager();
    	frogLm.append( frogSprite );
    	girlSprite = new AnimationSprite( girl, 191, 195);
    	girlLm = new LayerManager();
    	girlLm.append( girlSprite );
    	// Webs are single-frame sprites anchored at their top-left corner, so their coordinates
    	// are used as given.
    	web1Sprite = new Sprite( web1 );
    	web1Sprite.defineReferencePixel( 0, 0 );
    	web1Sprite.setRefPixelPosition( web1X, web1Y );
    	web2Sprite = new Sprite( web2 );
    	web2Sprite.defineReferencePixel( 0, 0 );
    	web2Sprite.setRefPixelPosition( web2X, web2Y );
    	web3Sprite = new Sprite( web3 );
    	web3Sprite.defineReferencePixel( 0, 0 );
    	web3Sprite.setRefPixelPosition( web3X, web3Y );
    	web4Sprite = new Sprite( web4 );
    	web4Sprite.defineReferencePixel( 0, 0 );
    	web4Sprite.setRefPixelPosition( web4X, web4Y );
    	initialize();
	}
	public void start() 
	{
		// A loop that is still running goes on, so the level never runs two.
		if ( runner != null && runner.isAlive() )
			return;
		runner = new Thread( this );
    	runner.start();
	}
	public void run()
	{
		running = true;
		startMusic();
		while( running )
		{
			// Counts only frames that begin with collision already set; the count feeds the reset
			// test in loadWeb.
			if ( collision )
				collisionTime++;
			// getGraphics returns the off-screen buffer, which flushGraphics in updateScreen
			// copies to the display.
			updateScreen( getGraphics() );
			try{
				Thread.sleep( 30 );
			}catch( Exception e){}
		}
	}
	
	/**
	 * Backdrop and fly are drawn first, then webs and frog over them, then the buffer is flushed.
	 */
	public void updateScreen( Graphics g )
    {
         createBackground( g );
         loadWeb( g );
         flushGraphics();
    }
	 public void createBackground( Graphics g )
	 {
		 if ( !collision )                                    
         {
			// Scrolls the backdrop one pixel per frame until its right edge would pass x 320, then
			// snaps it back to 0. For a 640-pixel-wide image the threshold is -320, so backX runs
			// 0, -1, ... -321 and then returns to 0.
			if ( backX >= 320 - backDrop.getWidth() )
	   	 	 backX--;                  
       	    else
       		backX = 0;          
  		 }
		 g.drawImage( backDrop, backX, 0, 0);
		 waterSprite.nextFrame();
		 waterLm.paint( g, 0, 0);
		 // The fly moves 3 pixels per frame while a flag is set. The bounds are tested before the
		 // step, so it can reach 47 going up (50 -> 47) and 253 going down (250 -> 253).
		 if ( !collision && upFlag  &&  eegaY >= 50 )
	        {
	  	 	  eegaY -=3;
	        }
	        else if ( eegaY <= 250 && downFlag && !collision )
	        {
	  	 	   eegaY +=3;
	                 
	        }
		 eegaSprite.setRefPixelPosition( 30, eegaY );
		 eegaSprite.nextFrame();
		 eegaLm.paint( g, 0, 0);
		 // The buttons drawn at x 0, 110 and 220 line up with the tap boxes in pointerPressed.
		 g.drawImage( help, 0, 0, 0);
		 g.drawImage( about, 110, 0, 0);
		 g.drawImage( close, 220, 0, 0);
	 }
	 boolean first, collision = false;
	 // x position at which the frog starts its jump animation
	 int frogJumpX = 125;
	 public void loadWeb( Graphics g )
	 {
		 
		// While collision is set nothing scrolls, and the sprites are redrawn where they stopped.
		if ( !collision )
	    {  
			// webs scroll left and respawn at a random position past the right edge
			if ( web1X >= -49 )
		        web1X-=2;
		    else
		    {
		        // A web respawns after it passes x -49 (it steps from -49 to -51). The loop then
		        // draws until the value beats the floor: web1 lands at 251..350, web2 at 401..500,
		        // web3 at 551..650 and web4 at 701..800, which keeps the webs apart. y is 0..219.
		        web1X = 250;
		   	    while( web1X <= 250 ) 
		    	  web1X = rand.nextInt( 351);
		    	web1Y = rand.nextInt( 220 );
		    }
		    if ( web2X >= -49 )
		    	web2X-=2;
		    else
		    {
		        web2X = 250;
		        while( web2X <= 400) 
		           web2X = rand.nextInt( 501 );
		        web2Y = rand.nextInt( 220 );
		    }
		    if ( web3X >= -49 )
		    	web3X-=2;
		    else
		    {
		        web3X = 250;
		        while( web3X <= 550 ) 
		     	    web3X = rand.nextInt( 651 );
		        web3Y = rand.nextInt( 220 );
		    }
		    if( web4X >= -49 )
		    	web4X-=2;
		    else
		    {
		        web4X = 250;
		        while( web4X <= 700 ) 
		     	    web4X = rand.nextInt( 801 );
		        web4Y = rand.nextInt( 220 );
		    }
		    if ( frogX >= -60 )
		    	frogX-=2;
		    else
		     {
		        // The frog goes back to frame 0 and re-enters at 251..350 on the fixed row y 285.
		        frogSprite.setFrame( 0 );
		        frogX = 250;
		        while( frogX <= 250 ) 
		    	  frogX = rand.nextInt( 351);
		        // The next jump starts at this new frogJumpX, in the range 0..219.
		        frogJumpX = rand.nextInt( 220 );
		     }
	    }
		web1Sprite.setRefPixelPosition( web1X, web1Y );
		web1Sprite.paint( g );
		web2Sprite.setRefPixelPosition( web2X, web2Y );
		web2Sprite.paint( g );
		web3Sprite.setRefPixelPosition( web3X, web3Y );
		web3Sprite.paint( g );
		web4Sprite.setRefPixelPosition( web4X, web4Y );
		web4Sprite.paint( g );
		frogSprite.setRefPixelPosition( frogX, 285 );
		frogLm.paint( g, 0, 0);
		// The jump animation runs from the time frogX reaches frogJumpX and holds on frame 7.
		if ( frogX <= frogJumpX && frogSprite.getFrame() != 7)
	        frogSprite.nextFrame();
		// Runs after all positions are set, so a hit is reported on the frame in which it appears.
		checkCollision();
		if ( frogCollision )
		{
			// restartFrogAnimation is set on each frog hit, so the animation restarts from frame 0
			// once per hit.
			if ( restartFrogAnimation )
			{	
				frogSprite.setFrame( 0 );
				restartFrogAnimation = false;
			}
			if ( frogX <= frogJumpX && frogSprite.getFrame() != 7)
		        frogSprite.nextFrame();
		    // After a hit, frame 7 ends the catch. eegaCaught stops checkCollision from
		    // reporting the frog again, and the fly moves to y 400.
		    if ( frogSprite.getFrame() == 7 )
		    {
		    	eegaCaught = true;
		    	eegaY = 400;
		    }
		}
		if ( collision )
		{	
			running = false;
			stopMusic();
			// From here on, later startMusic calls, including the one in showNotify, play this
			// track; initialize does not restore the first.
			musicString = "/music2.mp3";
			startMusic();
			girlSprite.nextFrame();
			girlLm.paint( g, 0, 0 );
			g.setColor( 0x0000000 );
			g.drawString( "You failed to reach her", 30, 200, 0 );
			g.drawString( "Thanks for Playing", 45, 240, 0 );
			try{
				// Adds 250 ms to the 30 ms sleep in run for this frame.
				Thread.sleep( 250 );
			}catch( Exception e){}
			// Integer division: a collisionTime of 90 gives 6 and resets, while 89 gives 5 and
			// does not.
			if ( collisionTime / 15 > 5)
	     	 {
			first = false;
		    initialize();
		    }
	    }
	}
	 /**
	  * Resource path passed to getResourceAsStream in startMusic.
	  */
	 String musicString = "music1.mp3";
	 boolean restartFrogAnimation = false, frogCollision = false, eegaCaught = false;
	 public void checkCollision()
	 {
		// Passing true compares opaque pixels rather than bounding boxes, so transparent parts of
		// the web images don't count.
		if ( eegaSprite.collidesWith( web1Sprite, true ) || eegaSprite.collidesWith( web2Sprite, true )
				|| eegaSprite.collidesWith( web3Sprite, true ) || eegaSprite.collidesWith( web4Sprite, true ) )
				{
					collision = true;
				}
		// The eegaCaught guard keeps a caught fly from triggering the frog hit again and
		// restarting its animation.
		if ( eegaSprite.collidesWith( frogSprite, true ) && !eegaCaught )
		{	
			frogCollision = true;
			collision = true;
			restartFrogAnimation = true;
		}

	 }
	 int collisionTime = 0;
	 boolean upFlag = false, downFlag = false;



	protected void pointerDragged( int x, int y )
	{
			// Dragging only lifts the fly, 2 pixels per event, with 29 as the lowest value (31 ->
			// 29); it never lowers it.
			if ( eegaY > 30  && !collision )
				eegaY -=2;
	}
	public void commandAction(Command c, Displayable d) {
		
	}

	protected void hideNotify() 
	{
		// Clearing running lets the loop finish its current frame and exit; showNotify then starts
		// a new thread.
		stopMusic();
		running = false; // STOP THE GAME 
	}
	 protected void showNotify()
	{
        // RESUME THE GAME HERE
		running = true;
		start();
		startMusic();
       
	}
	/**
	 * Loads musicString as MP3, loops it without end (count -1) and sets the VolumeControl found
	 * among the player's controls to 80 of 100. Any failure, such as a missing resource, is
	 * swallowed and only requests garbage collection.
	 */
	public synchronized void startMusic() {
		 // The player before this one is released, and the loop and showNotify take turns, so only one
		 // track plays.
		 stopMusic();
		 try{
			 inputStream = this.getClass().getResourceAsStream( musicString );
				 player = Manager.createPlayer(inputStream, "audio/mpeg");	
			     player.realize(); 
			    player.prefetch();
				player.addPlayerListener(this);
				player.setLoopCount(-1);
				Control[] cs = player.getControls();
			     for (int i = 0; i < cs.length; i++) 
			     {
			    	  if(cs[i] instanceof VolumeControl)
			    	     vc = (VolumeControl)cs[i];
			     }
			     vc.setLevel(80);
		 		 player.start();
		}catch(Exception e){ System.gc();
		Runtime.getRuntime().gc();}
	}
	/**
	 * Releases the current player. Errors, including the one from the first call when no player
	 * exists yet, are swallowed.
	 */
	public synchronized void stopMusic(){
		try{
			player.close();
			player.stop();
		}catch(Exception e){ System.gc();Runtime.getRuntime().gc();}
	}
	public void playerUpdate(javax.microedition.media.Player player, String event, Object eventData) 
	{}
	 /**
	  * The tap boxes on the top row are help at 0..25, about at 105..135 and, at 215..240, the end
	  * request, which returns. After a crash, any other tap also sends the end settings to
	  * showAtEnd; before a crash such a tap does nothing.
	  */
	 protected void pointerPressed( int x, int y )
	 {
		  if ( x >= 0 && x <= 25 && y >= 0 && y <= 25 )
		  {
			  Display.getDisplay( midlet ).setCurrent( helpAlert );
		  }
		  else if  ( x >= 105 && x <= 135 && y >= 0 && y <= 25 )
		  {
			  Display.getDisplay( midlet ).setCurrent( aboutAlert );
		  }
		  else if ( x >= 215 && x <= 240 && y >= 0 && y <= 25 )
		  {
			  // These settings match the start table in Eega except for the end template.
			  configHashTable = new Hashtable(); 

				configHashTable.put(
						"staticAdOnlyOnFailure",
						"false");

				configHashTable.put(
						"zoneId",
						"6223");

				configHashTable.put(
						"viewMandatory",
						"true"); 

				configHashTable.put(
						"showAt",
						"both"); 

				configHashTable.put(
						"staticAdResource",
						"Your_Resource_Name.Extention"); 		

				configHashTable
				.put(
						"supportedScreens",
						"352x288|300x250|216x162|168x126|120x90"); 

				configHashTable.put(
						"staticAdPosition",
						"0"); 

				configHashTable.put(
						"staticAdTemplate",
						"staticAd_end.txt"
						);
				configHashTable.put(
						"showAds",
						"true"); 
				configHashTable.put("adTitle", "CLicking on ads gives money");
				configHashTable.put("fetchDataMessage", "CLicking on ads gives money");
				configHashTable.put("viewMandatoryMessage", "Data Connection Unavailable");

				new VservManager(midlet, configHashTable).showAtEnd();

				return;

		  }
		  else if ( collision )
		  {
		  // This is the same table as the close button builds, so both paths reach the same
		  // showAtEnd call.
		  configHashTable = new Hashtable(); 

			configHashTable.put(
					"staticAdOnlyOnFailure",
					"false");

			configHashTable.put(
					"zoneId",
					"6223");

			configHashTable.put(
					"viewMandatory",
					"true"); 

			configHashTable.put(
					"showAt",
					"both"); 

			configHashTable.put(
					"staticAdResource",
					"Your_Resource_Name.Extention"); 		

			configHashTable
			.put(
					"supportedScreens",
					"352x288|300x250|216x162|168x126|120x90"); 

			configHashTable.put(
					"staticAdPosition",
					"0"); 

			configHashTable.put(
					"staticAdTemplate",
					"staticAd_end.txt"
					);
			configHashTable.put(
					"showAds",
					"true"); 
			configHashTable.put("adTitle", "CLicking on ads gives money");
			configHashTable.put("fetchDataMessage", "CLicking on ads gives money");
			configHashTable.put("viewMandatoryMessage", "Data Connection Unavailable");

			new VservManager(midlet, configHashTable).showAtEnd();

		  }
		  
	 }
	/**
	 * Key input is used only on devices without pointer events. Keys are matched by name, so
	 * either the keypad digit or the listed letter works. The up and down flags stay set until
	 * another key is pressed, so the fly keeps moving every frame.
	 */
	protected void keyPressed(int keyCode) {
		if (hasPointerEvents())
			return;


			if( getKeyName( keyCode ).equals( "2" ) || getKeyName( keyCode ).equals( "t" ) )
	        {
				upFlag = true;
				downFlag = false;
	        }
	        else if( getKeyName( keyCode ).equals( "8" )  || getKeyName( keyCode ).equals("b") )
	        {
	  	 	   downFlag = true;
	  	 	   upFlag = false;
	                    
	        }
	        else if( getKeyName( keyCode ).equals("5")  || getKeyName( keyCode ).equals("g") )
	        {
	               upFlag = false;
	               downFlag = false;
	  	
	        }
	        else if( getKeyName( keyCode ).equals("1")  || getKeyName( keyCode ).equals("r") )
	        {
	  	     // There is no return here, so during a crash the collision block below also runs.
	  	     Display.getDisplay( midlet ).setCurrent( helpAlert );
	        }
	        else if ( getKeyName( keyCode ).equals( "*" ) || getKeyName( keyCode ).equals("u") )
	        {
	  	      configHashTable = new Hashtable(); 

				configHashTable.put(
						"staticAdOnlyOnFailure",
						"false");

				configHashTable.put(
						"zoneId",
						"6223");

				configHashTable.put(
						"viewMandatory",
						"true"); 

				configHashTable.put(
						"showAt",
						"both"); 

				configHashTable.put(
						"staticAdResource",
						"Your_Resource_Name.Extention"); 		

				configHashTable
				.put(
						"supportedScreens",
						"352x288|300x250|216x162|168x126|120x90"); 

				configHashTable.put(
						"staticAdPosition",
						"0"); 

				configHashTable.put(
						"staticAdTemplate",
						"staticAd_end.txt"
						);
				configHashTable.put(
						"showAds",
						"true"); 
				configHashTable.put("adTitle", "CLicking on ads gives money");
				configHashTable.put("fetchDataMessage", "CLicking on ads gives money");
				configHashTable.put("viewMandatoryMessage", "Data Connection Unavailable");

				new VservManager(midlet, configHashTable).showAtEnd();

				return;

	        }
	        // Every key except the end keys reaches this test, movement keys included, so any such
	        // key after a crash sends the end request.
	        if ( collision )
	         {
	        	   configHashTable = new Hashtable(); 

					configHashTable.put(
							"staticAdOnlyOnFailure",
							"false");

					configHashTable.put(
							"zoneId",
							"6223");

					configHashTable.put(
							"viewMandatory",
							"true"); 

					configHashTable.put(
							"showAt",
							"both"); 

					configHashTable.put(
							"staticAdResource",
							"Your_Resource_Name.Extention"); 		

					configHashTable
					.put(
							"supportedScreens",
							"352x288|300x250|216x162|168x126|120x90"); 

					configHashTable.put(
							"staticAdPosition",
							"0"); 

					configHashTable.put(
							"staticAdTemplate",
							"staticAd_end.txt"
							);
					configHashTable.put(
							"showAds",
							"true"); 
					configHashTable.put("adTitle", "CLicking on ads gives money");
					configHashTable.put("fetchDataMessage", "CLicking on ads gives money");
					configHashTable.put("viewMandatoryMessage", "Data Connection Unavailable");

					new VservManager(midlet, configHashTable).showAtEnd();

					return;
	         }
		
	}
}
