/*
 * Keeps one shared container of 150 circles that move every frame by their own speed and sideways
 * drift, and that go back to the top edge through reset() once they pass the lower bound. Their
 * color comes from settings: a fixed light grey, or a random color per particle when colored
 * particles are enabled.
 */
package app.chat;

import app.core.AppController;
import java.util.Random;

public final class BackgroundParticles extends v1.j_2 {


	private static final BackgroundParticles instance = new BackgroundParticles();
	private final int MAXAMOUNT = 150;
	private BackgroundParticles() {

		G0(false);

		spawnParticles();

	}

	public static BackgroundParticles getInstance() {
		return instance;
	}

	/**
	 * Each call adds MAXAMOUNT new particles, and the constructor calls it once.
	 */
	public void spawnParticles() {

		o();
		int amount = MAXAMOUNT;

		for (int i=0;i<amount;i++) {
			Particle p = new Particle();
			S0(p);
		}

	}

	class Particle extends v1.f_2 {

		private final float radius;

		private final float speed;
		private final float direction;

		private n1.b_2 color;


		public Particle() {


			radius=r1.e_2.n(5, 12);



			speed=r1.e_2.n(20, 60);
			direction=r1.e_2.n(-20, 20);


			color = randomColor();

			// reset() sets the horizontal position. The K0 call below then replaces reset()'s
			// top-edge value with a random one between that edge and the wrap bound, so the first
			// particles start spread out instead of in one row.
			reset();

			n1.j_2 vp = AppController.getVideoInfo().getViewport();
			K0(r1.e_2.l(vp.a.f-vp.k/2f, vp.a.f+vp.k/2f));

		}

		public n1.b_2 randomColor() {
			Random generator = new Random();
			generator.nextInt(99);
			generator.nextInt(99);
			generator.nextInt(99);
			float red = generator.nextFloat();
			float green = generator.nextFloat();
			float blue = generator.nextFloat();
			return new n1.b_2(red,green,blue, 1.0f);
		}

		/** Moves the particle to the top edge at a random horizontal position. */
		protected void reset() {

			n1.j_2 vp = AppController.getVideoInfo().getViewport();

			K0(vp.a.f+vp.k/2f);

			I0(r1.e_2.l(vp.a.e-vp.j/2f, vp.a.e+vp.j/2f));

		}

		@Override
		public void j(float delta) {

			n1.j_2 vp = AppController.getVideoInfo().getViewport();
			if(P()<vp.a.f-vp.k/2f) {
				reset();
			}

			// Example: speed 40 and delta 0.016 give a step of 0.64 in this frame.
			K0(P()-speed*delta);
			I0(N()+direction*delta);

		}

		@Override
		public void t(o1.Batch batch, float parentAlpha) {

			p1.ShapeRenderer s =AppController.getVideoInfo().getShapeRenderer();

			if(!s.l()) {
				s.g(p1.ShapeRenderer.ShapeType.Filled);
			}

			if(!AppController.getSettings().isColoredParticles()) {
				s.G(0.85f, 0.85f, 0.85f, 1f);
			} else {

				s.A(color);
			}

			s.o(N(), P(), radius);

		}

	}


	/** Whether the particles show (the menus' background). */
	public boolean isActive() {
		return X();
	}
}
