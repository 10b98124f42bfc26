// Stand-in for the card-scan SDK's AspectRatio: a width/height ratio with a tolerance.
package unnamed;

public class AspectRatio {
	final float ratio;
	final float tolerance;

	public AspectRatio(float ratio, float tolerance) {
		this.ratio = ratio;
		this.tolerance = tolerance;
	}
}
