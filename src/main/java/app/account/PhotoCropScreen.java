/*
 * Lets the user pick a square region of a texture and hands it back through CropListener. The
 * constructor wraps the texture in cropper, and Q0 builds the panel, fits a centered square region
 * and wires the rotate and OK buttons. A screen-wide listener turns one-pointer drags into pans
 * and two-pointer drags or scrolling into zooms, both of which set the region with cropper.h.
 * zoomLevel ties zoom to pan speed, and touches holds each pointer's last position in viewport
 * coordinates.
 */
package app.account;

import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;

import n1.b_2;
import n1.Pixmap;
import n1.Texture;

import o1.p_2;

import app.core.AppController;
import app.core.ThreadUtil;

import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;

import r1.j_2;

import v1.k_2;

import y1.d_2;

public class PhotoCropScreen extends v1.j_2 {

    protected final n1.j_2 viewport = AppController.getVideoInfo().getCamera();
    protected Button glowSprite;
    protected Button panelSprite;
    protected TextLabel previewLabel;
    protected StyledLabel okButton;
    protected p_2 cropper;
    protected Button cropImage;
    protected Button rotateCounterClockwiseButton;
    protected Button rotateClockwiseButton;
    protected Button circleBorder;

    public interface CropListener
    {
        void onCropped( p_2 texture );
    }

    /**
     * May stay null, in which case OK does nothing.
     */
    protected CropListener cropListener;

    /**
     * cropper must be set before Q0, which fits its region and wraps it in cropImage.
     */
    public PhotoCropScreen(Texture texture, CropListener callback )
    {
        cropper = new p_2( texture );
        cropListener = callback;
        Q0();
    }

    /**
     * Sets the region to the full image, then trims the longer side to a centered square: a region
     * reading back 800 wide by 600 high gives diff 200, startX 100 and a final region of (100, 0,
     * 600, 600). Resetting zoomLevel returns pan speed to 1.5.
     */
    private void fitCropToImage()
    {
        int startX = 0;
        int startY = 0;
        cropper.h(0, 0, cropper.e().T(), cropper.e().Q());
        int cropWidth = cropper.b();
        int cropHeight = cropper.a();

        if (cropper.a() > cropper.b())
        {
            int diff = cropper.a() - cropper.b();
            startY = diff / 2;
            cropHeight -= diff;
        }
        else if (cropper.b() > cropper.a())
        {
            int diff = cropper.b() - cropper.a();
            startX = diff / 2;
            cropWidth -= diff;
        }

        zoomLevel = 0;
        cropper.h(startX, startY, cropWidth, cropHeight);
    }

    /**
     * @param clockwise true = rotate clockwise, false = rotate counter clockwise
     */
    private void rotateImage(boolean clockwise)
    {
        // Copies every pixel into a new pixmap built from the source's N() and Q(); destination
        // (y, x) reads source (x, N() - y - 1) when clockwise and (Q() - x - 1, y) otherwise. The
        // source's a() is called only after the copy, then the rotated texture replaces the old
        // one and the region is refitted, so any pan or zoom is lost.
        Pixmap pixmap = cropper.e().S().g();

        Pixmap rotated = new Pixmap(pixmap.N(), pixmap.Q(), pixmap.u());

        for (int y = 0; y < rotated.Q(); y++)
        {
            for (int x = 0; x < rotated.N(); x++)
            {
                if (clockwise)
                    rotated.h(y, x, pixmap.O(x, pixmap.N() - y - 1));
                else
                    rotated.h(y, x, pixmap.O(pixmap.Q() - x - 1, y));
            }
        }

        pixmap.a();

        cropper.i(new Texture(rotated));
        fitCropToImage();
    }

    @Override
    public void Q0()
    {
        super.Q0();
        o();
        glowSprite = new Button(TextureAsset.GLOW.getTexture(), -100f, -100f);
        glowSprite.C0(viewport.j + 200, viewport.k + 200);
        glowSprite.setColor(b_2.i);

        panelSprite = new Button(TextureAsset.PANEL.getTexture(), viewport.a.e - TextureAsset.PANEL.getTexture().b()/2, viewport.a.f - TextureAsset.PANEL.getTexture().a()/2);
        panelSprite.r0(750);
        panelSprite.K0(viewport.a.f - panelSprite.A()/2);


        previewLabel = new TextLabel( LocalizedText.PREVIEW.localizedText(), FontStyle.MENU, 40, b_2.e, 20, TextureAsset.PANEL.getTexture().a()-62 );
        previewLabel.setWidth(TextureAsset.PANEL.getTexture().b()-40);
        previewLabel.setAlign(1);
        previewLabel.setShadow(true);
        previewLabel.K0( 660 );
        previewLabel.setFontScale(48);

        rotateCounterClockwiseButton = new Button( TextureAsset.ROTATE_COUNTER_CLOCK_BUTTON.getTexture() );
        rotateCounterClockwiseButton.y0(30, panelSprite.A()-175 );

        rotateClockwiseButton = new Button( TextureAsset.ROTATE_CLOCK_BUTTON.getTexture() );
        rotateClockwiseButton.y0(panelSprite.M()-rotateCounterClockwiseButton.M()-30, rotateCounterClockwiseButton.P() );

        okButton = new StyledLabel(LocalizedText.OK.localizedText(), FontStyle.MENU, 60, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(), TextureAsset.PANEL.getTexture().b()/2 - TextureAsset.BLUE_BUTTON.getTexture().b()/2, 25);

        fitCropToImage();

        // The 256 offset is half of the 512 size set on the next line.
        cropImage = new Button( cropper, (panelSprite.M() / 2) - 256, okButton.Q(2) + 5);
        cropImage.C0( 512, 512 );

        circleBorder = new Button( TextureAsset.CIRCLE_BORDER.getTexture(), cropImage.N(), cropImage.P() );

        panelSprite.S0( previewLabel );
        panelSprite.S0( cropImage );
        panelSprite.S0( circleBorder );
        panelSprite.S0( rotateCounterClockwiseButton );
        panelSprite.S0( rotateClockwiseButton );
        panelSprite.S0( okButton );
        S0( glowSprite );
        S0( panelSprite );

        rotateClockwiseButton.setOnClick( new Runnable()
        {
            @Override
            public void run()
            {
            	// The progress dialog opens before the rotation is queued with runOnMain, so the
            	// closeTopDialog that follows the rotation closes that progress dialog.
            	AppController.getDialogs().showProgress( LocalizedText.ROTATION.localizedText() );
            	ThreadUtil.runOnMain( new Runnable()
            	{
					@Override public void run()
					{
						rotateImage(true);
						AppController.getDialogs().closeTopDialog();
					}
            	} );
            }
        });

        rotateCounterClockwiseButton.setOnClick( new Runnable()
        {
            @Override
            public void run()
            {
            	AppController.getDialogs().showProgress( LocalizedText.ROTATION.localizedText() );
            	ThreadUtil.runOnMain( new Runnable()
            	{
					@Override public void run()
					{
						rotateImage(false);
						AppController.getDialogs().closeTopDialog();
					}
            	} );
            }
        });

        okButton.setOnClick( new Runnable()
    	{
			@Override public void run()
			{
				if ( cropListener != null )
					cropListener.onCropped( cropper );
			}
    	} );

        panelSprite.m( new d_2()
        {
            @Override
            public void l( k_2 event, float x, float y )
            {
            }
        });

        glowSprite.m( new d_2()
        {
            @Override
            public void l( k_2 event, float x, float y )
            {
            }
        });


        m( new d_2()
        {
        	// Last position per pointer, null while that pointer is up; slots 0 and 1 both set
        	// means two pointers are down.
        	private final j_2[] touches = new j_2[20];

    		// Moves the region by the drag times zoomLevel + 1.5, so with zoomLevel 0 a 10-unit
    		// drag moves it 15 pixels. Callers pass the current point first, so the region moves
    		// opposite to the finger.
    		private void pan( float lastX, float lastY, float x, float y )
    		{
    			final float scale = zoomLevel + 1.5f;
    			int deltaX = (int)( (x - lastX) * scale );
    			int deltaY = (int)( (y - lastY) * scale );

    			int cropX = cropper.c() + deltaX;
    			int cropY = cropper.d() + deltaY;
    			int cropWidth = cropper.b();
    			int cropHeight = cropper.a();

    			// clamping is skipped only when the region overhangs both edges
    			if ( cropX >= 0 || cropX + cropWidth <= cropper.e().T() )
    			{
    				// Past an edge, the region snaps to it only when moving back inward; otherwise
    				// it keeps its old position: old x 5 with deltaX -15 gives -10, so x stays at
    				// 5 instead of reaching 0.
    				if ( cropX < 0 )
    				{
    					if ( deltaX > 0 )
    						cropX = 0;
    					else
    						cropX = cropper.c();
    				}
    				else if ( cropX + cropWidth > cropper.e().T() )
    				{
    					if ( deltaX < 0 )
    						cropX = cropper.e().T() - cropWidth;
    					else
    						cropX = cropper.c();
    				}
    			}

    			if ( cropY >= 0 || cropY + cropHeight <= cropper.e().Q() )
    			{
    				if ( cropY < 0 )
    				{
    					if ( deltaY > 0 )
    						cropY = 0;
    					else
    						cropY = cropper.d();
    				}
    				else if ( cropY + cropHeight > cropper.e().Q() )
    				{
    					if ( deltaY < 0 )
    						cropY = cropper.e().Q() - cropHeight;
    					else
    						cropY = cropper.d();
    				}
    			}

    			cropper.h( cropX, cropY, cropWidth, cropHeight );

    		}

    		// Grows or shrinks the region about its center by 20 times amount in width and height:
    		// amount 1 turns (100, 100, 400, 400) into (90, 90, 420, 420). Shrinking stops once
    		// the width is under 100, growing stops once both sides exceed the image, and any
    		// result crossing an image edge is dropped whole.
    		private void zoom( float amount )
    		{
    			if ( cropper.b() < 100 && amount < 0f )
    				;
    			else if ( amount > 0f && cropper.b() > cropper.e().T() && cropper.a() > cropper.e().Q() )
    				;
    			else
				{
					int x = (int)(cropper.c() - 10 * amount);
					int y = (int)(cropper.d() - 10 * amount);
					int w = (int)(cropper.b() + 20 * amount);
					int h = (int)(cropper.a() + 20 * amount);
					
					if ( x < 0 || x + w > cropper.e().T() || y < 0 || y + h > cropper.e().Q() )
						;
					else {
						// Accepted zooms add 0.01 per unit and zoomLevel never drops below -1, so
						// pan speed never falls below 0.5.
						zoomLevel = Math.max(zoomLevel + amount * 0.01f, -1f);
						cropper.h(x, y, w, h);
					}
				}
    		}

    		@Override
    		public boolean scrolled( k_2 event, float x, float y, float offX, float offY )
    		{
    			// The vertical scroll offset is used as the zoom amount.
    			zoom( offY );
    			return true;
    		}

    		@Override
    		public boolean i( k_2 event, float x, float y, int pointer, int button )
    		{
    			// Only button 0 is recorded; the point is divided by the screen scale and y is
    			// measured from viewport.k, so stored points share the coordinates used by
    			// touchDragged.
    			if ( pointer > touches.length || button != 0 )
    			{
    				return true;
    			}
    			x /= AppController.getVideoInfo().getScaleX();
    			y = viewport.k - y / AppController.getVideoInfo().getScaleY();
    			touches[pointer] = new j_2(x, y);

    			return true;
    		}

    		@Override
    		public void touchDragged( k_2 event, float x, float y, int pointer )
    		{
    			if ( pointer > touches.length || touches[pointer] == null )
    			{
    				return;
    			}

    			x /= AppController.getVideoInfo().getScaleX();
    			y = viewport.k - y / AppController.getVideoInfo().getScaleY();
    			// While pointers 0 and 1 are both down, any drag zooms, and a shrinking distance
    			// between them gives a positive amount that grows the region. The first reading
    			// after a pan only sets lastPinchDistance, since 0 there means no earlier reading.
    			if ( touches[0] != null && touches[1] != null )
    			{
    				j_2 p1 = touches[0];
    				j_2 p2 = touches[1];
    				float currentPinchDist = j_2.h(p1.e, p1.f, p2.e, p2.f);
    				if ( lastPinchDistance != 0f )
    				{
    					float distance = lastPinchDistance - currentPinchDist;
    					zoom( distance * 0.1f );
    				}
    				lastPinchDistance = currentPinchDist;
    			}
    			else
    			{
    				j_2 vec = touches[pointer];
    				pan( x, y, vec.e, vec.f );
    				// Clearing it makes the next pinch start from a fresh reading instead of
    				// jumping.
    				lastPinchDistance = 0;
    			}

    			// The new point is stored for the next drag's delta.
    			touches[pointer].e = x;
    			touches[pointer].f = y;
    		}

    		@Override
    		public void k( k_2 event, float x, float y, int pointer, int button )
    		{
    			if ( pointer > touches.length || button != 0 )
    			{
    				return;
    			}

    			// Freeing the slot ends this pointer's part in a pan or pinch.
    			touches[pointer] = null;
    		}
        });
    }

    /**
     * Starts at 0 and is reset by fitCropToImage; pan scales drags by zoomLevel + 1.5.
     */
    private float zoomLevel;
	private float lastPinchDistance;

}
