// Stand-in for libGDX's TextureRegionDrawable (com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable), under its obfuscated name y1.m_2.
package y1;

public class m_2 extends b_2 {
	private o1.p_2 region;

	public m_2() {
	}

	public m_2(o1.p_2 region) {
		setRegion(region);
	}

	public void setRegion(o1.p_2 region) {
		this.region = region;
		if (region != null) {
			setMinWidth(region.b());
			setMinHeight(region.a());
		}
	}

	public o1.p_2 getRegion() {
		return region;
	}

	@Override
	public void draw(o1.Batch batch, float x, float y, float width, float height) {
		if (region != null) {
			batch.C(region, x, y, width, height);
		}
	}
}
