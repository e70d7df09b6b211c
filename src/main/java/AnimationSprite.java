import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class AnimationSprite extends Sprite {

	// A Sprite whose image holds equally sized animation frames.
	public AnimationSprite(Image image, int frameWidth, int frameHeight) {
		super(image, frameWidth, frameHeight);
	}
}
