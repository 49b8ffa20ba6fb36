/*
 * Runs a live wallpaper that plays seven-frame cat animations from asset JPEGs, with one set of
 * animations by day and another by night, chosen from the local hour. A loop on a Handler draws
 * the bitmap loaded earlier, moves to the next frame, loads that frame's bitmap and posts itself
 * again after a delay taken from the Consts tables. Taps on the home screen or in preview hit
 * rectangles sized as fractions of the surface. A hit switches the animation and plays one of
 * three sounds. The draw loop, tap handling and prepareBitmap share the frame, animation and day
 * state.
 */
package pl.oblevia.cappapper.free;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.InputStream;

import pl.oblevia.cappapper.R;

public class CatWallpapperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new CatWallpapperEngine();
    }

    public class CatWallpapperEngine extends Engine {

        private final Handler handler = new Handler();
        /**
         * An exception in draw is printed and dropped. If it happens before the repost, no next
         * draw is posted until the wallpaper becomes visible again.
         */
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
				try {
					draw();
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        };

        private boolean visible = true;
        /**
         * Indexes dayAnimations and frameDayTimes by day, and nightAnimations and frameNightTimes
         * by night.
         */
        private int currentAnimation = 0; // animation == pattern
        /**
         * Counts night cycles left before the next pick. A pick sets it to 8 and each wrap to
         * frame 0 takes one off, so at night the animation is reset to 0 every 8 cycles, and a
         * wink started by a tap lasts until then.
         */
        private int nightRepeat = 0;
        private boolean isDay = Consts.isDay();
        /**
         * Zero-based; the asset file for a frame is named currentFrame + 1, for example frame 0 is
         * 1.jpg.
         */
        private int currentFrame = 0;
        private int height;
        private int width;
        private Paint paint = new Paint();

        // touchable Rects
        private Rect rHat;
        /**
         * Built in onSurfaceChanged as fractions of the surface size and null before that.
         */
        private Rect rHeart;
        private Rect rTail;

        private MediaPlayer mpHat;
        private MediaPlayer mpHeart;
        private MediaPlayer mpTail;
        private Bitmap animationBitmap;
        /**
         * Percent from the "volume" preference, default 50; dividing by 100 gives the player gain,
         * so 50 becomes 0.5.
         */
        private int volume = 50;

        public CatWallpapperEngine() {
            super();
            
            SharedPreferences shPref = PreferenceManager.getDefaultSharedPreferences(CatWallpapperService.this);
        	volume = shPref.getInt("volume", 50);
			
        	mpHat = MediaPlayer.create(CatWallpapperService.this, R.raw.dzwiek3);
        	mpHat.setVolume(volume / 100f, volume / 100f);
    		mpHeart = MediaPlayer.create(CatWallpapperService.this, R.raw.dzwiek1);
    		mpHeart.setVolume(volume / 100f, volume / 100f);
    		mpTail = MediaPlayer.create(CatWallpapperService.this, R.raw.dzwiek2);
    		mpTail.setVolume(volume / 100f, volume / 100f);
            
    		paint.setAntiAlias(true);
            paint.setColor(Color.argb(128, 128, 255, 255));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(10f);
			try {
				// Loads frame 1 of animation 0 so the first draw has a bitmap. On IOException
				// animationBitmap stays null, which drawPattern skips.
				prepareBitmap();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
        }

        /**
         * Builds the asset path from animation folder, resolution folder and frame number. For
         * example, by day with animation 2, frame 4 and folder 720x1280 it opens
         * anim_d_3/720x1280/5.jpg.
         */
        private void prepareBitmap() throws IOException {
        	// Refreshed on every load, so passing 7:00 or 19:00 switches sets at the next frame.
        	this.isDay = Consts.isDay();
            String resFolder = Consts.getResFolder(getApplicationContext());
            BitmapFactory.Options options = new BitmapFactory.Options();
            String animName = Consts.dayAnimations.get(currentAnimation);
            if (!isDay) {
            	// Night has fewer animations: a day index past them (the bum, 3) takes the last.
            	currentAnimation = Math.min(currentAnimation, Consts.nightAnimations.size() - 1);
            	animName = Consts.nightAnimations.get(currentAnimation);
            }	
			
			// try-with-resources closes the stream even when decoding throws.
			try (InputStream in = getAssets().open(animName+"/"+resFolder+"/"+(currentFrame + 1)+".jpg")) {
				this.animationBitmap = BitmapFactory.decodeStream(in, null, options);
			}
        }
        
        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                // Players are recreated on every show; those made before (in the constructor) are
                // released first.
                handler.post(drawRunner);
                if (mpHat != null) mpHat.release();
                if (mpHeart != null) mpHeart.release();
                if (mpTail != null) mpTail.release();
                SharedPreferences shPref = PreferenceManager.getDefaultSharedPreferences(CatWallpapperService.this);
            	volume = shPref.getInt("volume", 50);
				
            	mpHat = MediaPlayer.create(CatWallpapperService.this, R.raw.dzwiek3);
            	mpHat.setVolume(volume / 100f, volume / 100f);
        		mpHeart = MediaPlayer.create(CatWallpapperService.this, R.raw.dzwiek1);
        		mpHeart.setVolume(volume / 100f, volume / 100f);
        		mpTail = MediaPlayer.create(CatWallpapperService.this, R.raw.dzwiek2);
        		mpTail.setVolume(volume / 100f, volume / 100f);
            } else {
                // Hiding stops the loop and releases and nulls the players. proccessTap checks
                // each player for null, so taps while hidden play nothing.
                handler.removeCallbacks(drawRunner);

                if (mpHat != null) {
                	mpHat.release();
                	mpHat = null;
                }
                if (mpHeart != null) {
                	mpHeart.release();
                	mpHeart = null;
                }
                if (mpTail != null) {
                	mpTail.release();
                	mpTail = null;
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // With visible false, a draw that still runs does not post another.
            this.visible = false;
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            this.width = width;
            this.height = height;
            
            // For a 1080x1920 surface the heart area is (540,960) to (896,1344); casting to int
            // cuts 896.4 down to 896.
            rHeart = new Rect((int)(this.width * 0.5), (int)(this.height *0.5), (int)(width * 0.83), (int)(height * 0.7));
    		rTail = new Rect((int)(this.width * 0.0), (int)(this.height * 0.6), (int)(width * 0.3), (int)(height * 0.75));
    		rHat = new Rect((int)(this.width *0.15), (int)(this.height * 0.2), (int)(width * 0.5), (int)(height * 0.35));
    		
            super.onSurfaceChanged(holder, format, width, height);
        }

        private void draw() {
            SurfaceHolder surfaceHolder = getSurfaceHolder();
            Canvas canvas = null;
            // onVisibilityChanged posts a run without checking for a pending one, so clearing
            // first keeps at most one draw queued.
            handler.removeCallbacks(drawRunner);
            
            try {
                canvas = surfaceHolder.lockCanvas();
                // Without a surface yet nothing is drawn, and the next draw is still scheduled below.
                if (canvas != null)
                    drawPattern(canvas);
            } finally {
                if (canvas != null)
                    surfaceHolder.unlockCanvasAndPost(canvas);
            }
            
            if (this.visible) {
            	// make sure not to start with nonexisting animation
            	if (this.isDay) {
            		if (Consts.frameDayTimes.length <= currentAnimation) {
            			currentAnimation = Consts.frameDayTimes.length - 1;
            		}
            		if (Consts.frameDayTimes[currentAnimation].length <= currentFrame) {
            			currentFrame = Consts.frameDayTimes[currentAnimation].length - 1;
            		}
            	}
            	else {
            		if (Consts.frameNightTimes.length <= currentAnimation) {
            			currentAnimation = Consts.frameNightTimes.length - 1;
            		}
            		if (Consts.frameNightTimes[currentAnimation].length <= currentFrame) {
            			currentFrame = Consts.frameNightTimes[currentAnimation].length - 1;
            		}
            	}
            	// currentFrame is already the frame loaded for the next draw, so the delay is that
            	// frame's entry. For example, day animation 1 at frame 1 waits 100 ms.
            	int currentTime = isDay ? Consts.frameDayTimes[currentAnimation][currentFrame] : Consts.frameNightTimes[currentAnimation][currentFrame];
            	handler.postDelayed(drawRunner, currentTime);
            }
        }
        
        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
        	// Only tap commands are handled; x and y are the tap's screen coordinates.
        	if (action.equals(WallpaperManager.COMMAND_TAP)) {
        		proccessTap(x, y);
        	}
        	return super.onCommand(action, x, y, z, extras, resultRequested);
        }
        
        /**
         * By day, the heart or tail area starts animation 3 with its sound. By night, the hat area
         * starts animation 1. A sound that is still playing is not restarted. Every tap, hit or
         * not, reloads the current frame's bitmap.
         */
        private void proccessTap(int x, int y) {
    		if (isDay && rHeart.contains(x, y)) {
    			currentFrame = 0;
    			currentAnimation = 3; // bum bum anim
    			if (mpHeart != null && !mpHeart.isPlaying()) { 
    				mpHeart.start();
    			}
    		}
    		
    		if (isDay && rTail.contains(x, y)) {
    			currentFrame = 0;
    			currentAnimation = 3; // bum bum anim
            	if (mpTail != null && !mpTail.isPlaying()) {
            		mpTail.start();
            	}
    		}
    		
    		if (!isDay && rHat.contains(x, y)) {
    			currentFrame = 0;
    			currentAnimation = 1;
            	if (mpHat != null && !mpHat.isPlaying()) {
            		mpHat.start();
            	}
    		}
    		// The next draw shows the frame just chosen, so a tapped animation starts from its first.
    		try {
    			prepareBitmap();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
        }
        
        @Override
        public void onTouchEvent(MotionEvent event) {
        	// Outside preview, taps arrive through onCommand instead, so touches there are ignored
        	// here.
        	if (isPreview()) {
            	// Only ACTION_UP counts, so a press-and-release gives one tap.
            	if (event.getAction() == MotionEvent.ACTION_UP) {
            		int x = (int)event.getX(), y = (int)event.getY();
            		proccessTap(x, y);
            	}
            	super.onTouchEvent(event);
        	}
        }
        
        private void drawPattern(Canvas canvas) {
        	
    		Bitmap bm = this.animationBitmap;
        	
        	// next frame
        	if (currentFrame < (Consts.NR_FRAMES-1)) {
        		// Frames run 0 to NR_FRAMES-1 (0–6) and then wrap to 0, which starts a new cycle.
        		currentFrame++;
        	}
        	else {
        		currentFrame = 0;
        	}
        	// classic random (sometimes cats are more funny when they repeat)
        	if (currentFrame == 0) {
        		// At each wrap, the day picks at random from 0 to 2, since floor of random times 3
        		// is never 3. So animation 3 only comes from taps, and a tapped animation plays
        		// one cycle. The night picks 0 only when nightRepeat has run out.
        		if (isDay || nightRepeat == 0) {
            		currentAnimation = isDay ? (int)Math.floor(Math.random()*3) : 0;
            		if (currentAnimation == 3) { // forbid 'bum-bum' at start
            			currentAnimation = 2;
            		}
            		if (!isDay && nightRepeat == 0) {
            			nightRepeat = 8;
            		}
            	}
            	if (nightRepeat > 0) {
            		nightRepeat--;
            	}
        	}
        	
        	// The bitmap is scaled to fill the whole surface whatever its own size.
        	Rect dstRect = new Rect(0, 0, width, height);
        	// A frame that failed to load is skipped; prepareBitmap below tries the next one.
        	if (bm != null)
        		canvas.drawBitmap(bm, null, dstRect, null);
        	try {
				prepareBitmap();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }

}
