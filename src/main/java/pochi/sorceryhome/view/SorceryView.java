/*
 * Turns touch gestures into a launcher: taps around a center point become beads, and a finger loop
 * that sweeps all four quadrants around the center turns them into a pattern string that picks an
 * app, an app group or a folder. onTouchEvent only copies events into a queue. onDraw calls
 * invalidate() on every pass, so it runs each frame; it takes at most one event per frame, updates
 * beads and rings, and draws them. A pattern with a center icon becomes a spinning primary ring,
 * and a quick tap then runs its action. A pattern without an icon becomes a secondary ring, and
 * the beads are cleared for the next pattern; createRing and createGlow render the ring bitmaps,
 * and reset and dismiss return to the empty state.
 */
package pochi.sorceryhome.view;

import app.home.ui.AppGrid;
import app.home.ui.AppInfo;
import app.home.ui.MainAppDetailsListener;
import app.home.ui.MainAppSelectListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import pochi.sorceryhome.MainActivity;
import pochi.sorceryhome.R;
import pochi.sorceryhome.SetActivity;
import pochi.sorceryhome.SubActivity;

public class SorceryView extends View {
	/**
	 * True between a press and its release as onDraw sees them; a move that arrives while false is
	 * handled as a press.
	 */
	public boolean isTouching = false;
	/**
	 * Taps of the pattern being drawn. Once a ring with an icon is built, they stay in angle
	 * order, and their presence keeps the rings drawn.
	 */
	public List<Bead> beads = new ArrayList<>();
	/**
	 * The event onDraw is handling; when null, the next one may be taken from queuedEvents.
	 */
	public MotionEvent pendingEvent = null;
	public List<MotionEvent> queuedEvents = new ArrayList<>();
	/**
	 * True while a primary ring with a center icon is shown; a press then starts a timer instead
	 * of adding a bead.
	 */
	public boolean hasRing = false;
	public Paint ringPaint, textPaint;
	public BlurMaskFilter blurFilter;
	public Paint blurPaint;
	public Bitmap primaryRing, secondaryRing, centerBitmap;
	public MainActivity activity;
	public int basicColor = Color.DKGRAY;
	/**
	 * Angles are in degrees, as Canvas.rotate takes them, and speeds are in degrees per 16 ms
	 * frame; secondaryRadius lets the secondary ring be rebuilt for a new bead count.
	 */
	public float scale, primaryAngle, secondaryAngle, primarySpeed, secondarySpeed, secondaryRadius;
	public long touchStartTime, lastFrameTime;
	/**
	 * -1 until the first onDraw builds the paints and scale, 0 while drawing normally, and above 0
	 * it counts frames left blank after dismiss.
	 */
	public int frameCountdown = -1;
	public boolean gridShown = false;
	/**
	 * While false, the next release sets the center point instead of drawing, and the flag is then
	 * set back to true.
	 */
	public boolean autoCenter = true;
	public String selectedPath = "";
	public String ringText;
	public int centerX, centerY;


	/**
	 * One tap of a pattern. index is its tap order, angle and distance are polar coordinates
	 * around the center, and radius is the drawn size, which grows once settled is false.
	 */
	public static class Bead {
		public final int index;
		public final float scale;
		public double angle = 0, distance = 0;
		public float posX, posY;
		public int radius;
		public boolean settled = true;
		public boolean[] quadrantHit = new boolean[4];

		public Bead(int index, float scale) {
			this.index = index;
			this.scale = scale;
			radius = (int) (radius * scale);
		}

		/**
		 * Shifts by one turn at most, which is enough for values between -2π and 4π, such as
		 * differences against the first bead's angle.
		 */
		public void normalizeAngle() {
			if (angle >= 2 * Math.PI) angle -= 2 * Math.PI;
			if (angle < 0) angle += 2 * Math.PI;
		}

		// Updates distance and angle relative to the target and marks the quadrant the bead is in
		public void aimAt(int targetX, int targetY) {
			float calcX = posX - targetX;
			float calcY = posY - targetY;
			distance = Math.sqrt(calcX * calcX + calcY * calcY);
			// r and c are the sine and cosine of the direction from the target. A bead 10 px left
			// of and 10 px below the target gives c≈-0.707, r≈0.707, so angle = acos(-0.707) =
			// 3π/4; since screen y grows downward, angles increase clockwise.
			double r = calcY / distance;
			double c = calcX / distance;
			if (r > 0) {
				if (c > 0) {
					angle = Math.asin(r);
				} else {
					angle = Math.acos(c);
				}
			} else {
				if (c > 0) {
					angle = Math.asin(r);
				} else {
					angle = Math.acos(c) * -1;
				}
			}
			normalizeAngle();
			// The index is 0 for lower right, 1 lower left, 2 upper left and 3 upper right. A bead
			// exactly on the target gives distance 0, a NaN angle, and index 0.
			quadrantHit[(int) (angle / (Math.PI / 2))] = true;
		}
	}

	/**
	 * Returns the image with a blurred halo around its opaque pixels, tinted with
	 * activity.shadedColor.
	 */
	public final Bitmap createGlow(Bitmap image) {
		// Built once, so the blur radius uses the scale of the first call.
		if (blurFilter == null) {
			blurFilter = new BlurMaskFilter(17.5f * scale, BlurMaskFilter.Blur.OUTER);
			blurPaint = new Paint();
			blurPaint.setMaskFilter(blurFilter);
		}

		int offset[] = new int[2];
		// With the OUTER blur, extractAlpha returns only the halo of the alpha mask, and offset
		// holds its position relative to the image; the copy makes it mutable so a Canvas can draw
		// on it.
		Bitmap alpha = image.extractAlpha(blurPaint, offset).copy(Bitmap.Config.ARGB_8888, true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !alpha.isPremultiplied()) alpha.setPremultiplied(true);
		Canvas canvas = new Canvas(alpha);
		// SRC_IN keeps each pixel's alpha and replaces its color, which tints the halo; the image
		// is then drawn at -offset to line up inside it.
		canvas.drawColor(activity.shadedColor, PorterDuff.Mode.SRC_IN);
		canvas.drawBitmap(image, -offset[0], -offset[1], null);
		return alpha;
	}

	/**
	 * selectedPath, isTouching and gridShown are left for the caller to clear.
	 */
	public final void reset() {
		hasRing = false;
		beads.clear();
		primaryRing = secondaryRing = centerBitmap = null;
		activity.appData.currentFolder = activity.appData.rootFolder;
	}

	/**
	 * Renders ringText along a circle of the given radius plus circles at radius and radius + 50 *
	 * scale; with star set, it also draws a polygon, a star and a circle at each of beadCount
	 * evenly spaced points. textPaint is left in stroke style.
	 */
	public final Bitmap createRing(int beadCount, float radius, boolean star) {
		textPaint.setColor(activity.color);

		// Point i sits at angle 2π·i/beadCount, so 4 points lie at 0°, 90°, 180° and 270°,
		// starting right of the center.
		float[][] beadPos = new float[beadCount][2];
		for (int i = 0; i < beadCount; i++) {
			beadPos[i][0] = (float) (radius * Math.cos(2 * Math.PI / beadCount * i) + centerX);
			beadPos[i][1] = (float) (radius * Math.sin(2 * Math.PI / beadCount * i) + centerY);
		}

		Bitmap destBitmap = Bitmap.createBitmap(centerX * 2, centerY * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(destBitmap);
		textPaint.setStrokeWidth(2 * scale);
		textPaint.setStyle(Paint.Style.FILL);

		// The spare last width stays 0, so a text that fits ends the loop at its length.
		float[] widths = new float[ringText.length() + 1];
		textPaint.getTextWidths(ringText, widths);
		float spaceLeft = (float) (2 * radius * Math.PI);
		int endIndex;
		// When space runs out, endIndex stops on the character that overflowed and substring drops
		// it: widths 10 and 10 on a 15 px circumference give endIndex 1 and keep one character.
		for (endIndex = -1; spaceLeft > 0 && endIndex < ringText.length(); spaceLeft -= widths[++endIndex]) ;

		Path path = new Path();
		path.addCircle(centerX, centerY, radius, Path.Direction.CW);
		canvas.drawTextOnPath(ringText.substring(0, endIndex), path, 0, -5, textPaint);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setStrokeWidth(7 * scale);
		path.reset();

		if (star) {
			path.moveTo(beadPos[0][0], beadPos[0][1]);
			for (int i = 1; i < beadCount; i++) {
				path.lineTo(beadPos[i][0], beadPos[i][1]);
			}
			// With two points the polygon is a single line, so closing it is skipped.
			if (beadCount > 2) {
				path.lineTo(beadPos[0][0], beadPos[0][1]);
			}

			// connect every second point to draw the star
			if (beadCount > 4) {
				int i = 2;
				// For an even count, every second point forms two cycles: evens continue from
				// point 0, where the polygon closed, and odds start a new path from 1. With 6
				// points this draws two triangles.
				switch (beadCount % 2) {
					case 0:
						do {
							path.lineTo(beadPos[i][0], beadPos[i][1]);
							i += 2;
							if (i >= beadCount) i -= beadCount;
						} while (i != 0);
						path.lineTo(beadPos[i][0], beadPos[i][1]);

						Path newPath = new Path();
						newPath.moveTo(beadPos[1][0], beadPos[1][1]);
						i = 3;
						do {
							newPath.lineTo(beadPos[i][0], beadPos[i][1]);
							i += 2;
							if (i >= beadCount) i -= beadCount;
						} while (1 != i);
						newPath.lineTo(beadPos[i][0], beadPos[i][1]);
						path.addPath(newPath);
						break;
					// For an odd count, one cycle visits every point: with 5 it goes 0→2→4→1→3→0,
					// a pentagram.
					case 1:
						do {
							path.lineTo(beadPos[i][0], beadPos[i][1]);
							i += 2;
							if (i >= beadCount) i -= beadCount;
						} while (i != 0);
						path.lineTo(beadPos[i][0], beadPos[i][1]);
				}
			}
			for (int i = 0; i < beadCount; i++) {
				canvas.drawCircle(beadPos[i][0], beadPos[i][1], 50 * scale, textPaint);
			}
		}

		path.addCircle(centerX, centerY, radius, Path.Direction.CW);
		path.addCircle(centerX, centerY, 50 * scale + radius, Path.Direction.CW);
		canvas.drawPath(path, textPaint);

		// Covers the outer circle plus its stroke: at scale 1 and radius 200 this gives a 514 px
		// square centered on the center.
		int cropSize = (int) (2 * (radius + 50 * scale + 7 * scale));
		return Bitmap.createBitmap(destBitmap, centerX - cropSize / 2, centerY - cropSize / 2, cropSize, cropSize, null, false);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getPointerCount() > 1) return true;

		// While an app grid is up, a release dismisses the view and removes the child at index 3
		// of frameLayout when one exists.
		if (gridShown) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				activity.sorceryView.dismiss();
				if (activity.frameLayout.getChildCount() > 3) {
					activity.frameLayout.removeViewAt(3);
				}
			}
			return true;
		}
		// A copy is queued, as the framework reuses the event. onDraw handles one event a frame.
		queuedEvents.add(MotionEvent.obtain(event));
		return true;
	}

	public SorceryView(Context context, AttributeSet attributes) {
		super(context, attributes);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (canvas == null) return;

		// Runs on the first frame. scale is width/775 with a floor of 1, so a 1080 px wide view
		// gives about 1.39.
		if (frameCountdown == -1) {
			if (autoCenter) {
				centerX = getWidth() / 2;
				centerY = getHeight() / 2;
			}
			scale = getWidth()/775f;
			if (scale<1)scale=1;
			ringPaint = new Paint();
			ringPaint.setColor(basicColor);
			ringPaint.setStrokeWidth(5 * scale);
			ringPaint.setStyle(Paint.Style.STROKE);
			textPaint = new Paint();
			textPaint.setColor(basicColor);
			textPaint.setAntiAlias(true);
			textPaint.setTypeface(Typeface.createFromAsset(activity.getAssets(), "myfont.ttf"));
			textPaint.setTextSize(65 * scale);

			frameCountdown = 0;
		}

		// Time since the last frame in 16 ms units keeps speeds independent of frame rate; 48 ms
		// gives 3.
		float elapsedFrames = (System.currentTimeMillis() - lastFrameTime) / 16f;
		lastFrameTime = System.currentTimeMillis();

		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		if (pendingEvent == null && !queuedEvents.isEmpty()) pendingEvent = queuedEvents.remove(0);
		if (pendingEvent != null) {
			int[] o = new int[2];
			// Subtracting the view's screen position from the raw coordinates gives view-local
			// coordinates.
			this.getLocationOnScreen(o);
			float x = pendingEvent.getRawX() - o[0];
			float y = pendingEvent.getRawY() - o[1];

			if (!autoCenter) {
				if (pendingEvent.getAction() == MotionEvent.ACTION_UP) {
					centerX = (int) x;
					centerY = (int) y;
					autoCenter = true;
				}
			} else {
				switch (pendingEvent.getAction()) {
					case MotionEvent.ACTION_MOVE:
						if (isTouching) {
							// The newest bead follows the finger, and aimAt marks every quadrant
							// it crosses, which is how a loop around the center is recognised.
							if (!hasRing) {
								Bead lastBead = beads.get(beads.size() - 1);
								lastBead.posX = x;
								lastBead.posY = y;
								lastBead.aimAt(centerX, centerY);
							}
							break;
						}
						// not touching yet: handled like a press
					case MotionEvent.ACTION_DOWN:
						if (!isTouching) {
							if (hasRing) {
								touchStartTime = System.currentTimeMillis();
							} else {
								Bead bead = new Bead(beads.size(), scale);
								bead.posX = x;
								bead.posY = y;
								bead.aimAt(centerX, centerY);
								beads.add(bead);

							}
							isTouching = true;
						}
						break;

					case MotionEvent.ACTION_UP:
						if (isTouching) {
							isTouching = false;
							if (hasRing) {
								if (touchStartTime > System.currentTimeMillis() - 500) {// released within 0.5 seconds of the press

									// Six zeros open SubActivity. Otherwise packageName decides:
									// "" or null select the folder and open SetActivity, a comma
									// list opens an app grid, and anything else is launched.
									boolean gridOpened = false;
									String path = selectedPath, actionName;
									if (path.equals("0 0 0 0 0 0 ")) {
										Intent intentSub = new Intent(activity, SubActivity.class);
										activity.startActivity(intentSub);
									} else {
										actionName = activity.appData.resolveEntry(path, false).packageName;

										if (actionName != null ) {
											if(actionName.equals("")){
												activity.appData.selectFolder(path);
												Intent intent = new Intent(activity, SetActivity.class);
												activity.startActivity(intent);
											} else if (actionName.indexOf(',') > 0) {
												ArrayList<AppInfo> gridApps = new ArrayList<>();
												// For "a,b,c" the loop takes "a" and "b", and the
												// tail after the last comma gives "c".
												int commaIndex = actionName.indexOf(',');
												int lastCommaIndex = 0;
												while (commaIndex > 0) {
													String packageName = actionName.substring(lastCommaIndex, commaIndex);
													AppInfo entry = activity.appData.entryFor(packageName);
													gridApps.add(entry);
													lastCommaIndex = commaIndex + 1;
													commaIndex = actionName.indexOf(',', lastCommaIndex);
												}
												AppInfo entry = activity.appData.entryFor(actionName.substring(lastCommaIndex));
												gridApps.add(entry);

												GridView gridView = new GridView(activity);
												int appCount = gridApps.size();
												// Adding 0.999 before truncating rounds the root up
												// for non-square counts: 5 apps give 3 columns, 4
												// give 2.
												int numCol = (int) (Math.sqrt(appCount) + 0.999);
												gridView.setNumColumns(numCol);
												gridView.setStretchMode(GridView.NO_STRETCH);
												int columnWidth = (int)(90 * activity.getResources().getDisplayMetrics().density);
												gridView.setColumnWidth(columnWidth);
												int padding = (int)(8 * activity.getResources().getDisplayMetrics().density);
												gridView.setPadding(padding, padding, padding, padding);
												gridView.setBackgroundColor(Color.argb(200, 255, 255, 255));
												RelativeLayout.LayoutParams gridLayout = new RelativeLayout.LayoutParams(
														columnWidth * numCol + padding*2, RelativeLayout.LayoutParams.WRAP_CONTENT);
												gridLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
												gridView.setLayoutParams(gridLayout);
												activity.frameLayout.addView(gridView);

												AppGrid gridManager = new AppGrid(gridApps);
												gridManager.highlightColor = Color.parseColor("#888888");
												gridManager.clickAppListener = new MainAppSelectListener(activity);
												gridManager.longClickAppListener = new MainAppDetailsListener(activity);
												gridManager.attach(activity, gridView);
												gridOpened = true;
											} else {
												activity.appData.launchApp(actionName);
											}
										}else{
											activity.appData.selectFolder(path);
											Intent intent = new Intent(activity, SetActivity.class);
											activity.startActivity(intent);
										}
									}
									// Makes later touches go to the grid-closing branch of
									// onTouchEvent.
									gridShown = gridOpened;

								}
								// A hold longer than 500 ms also ends here without an action.
								reset();
								selectedPath = "";
							} else {

								// The last bead stops tracking and starts growing; it commits the
								// pattern only if it swept all four quadrants.
								Bead actBead = beads.get(beads.size() - 1);
								actBead.settled = false;
								boolean[] q = actBead.quadrantHit;
								if (q[0] && q[1] && q[2] && q[3]) {
									beads.remove(beads.size() - 1);
									List<Bead> orderedBeads = new ArrayList<>();
									double radius;
									// A loop with no taps gives six index-0 beads, path "0 0 0 0 0
									// 0 ", on a radius of (centerX + centerY) / 4; for a center of
									// 540,960 that is 375.
									if (beads.size() == 0) {
										radius = (centerX + centerY) / 4.;
										for (int i = 0; i < 6; i++) {
											orderedBeads.add(new Bead(0, scale));
											orderedBeads.get(orderedBeads.size() - 1).settled = false;
										}
									} else if (beads.size() > 2) {
										// measure angles relative to the first bead
										double baseAngle = beads.get(0).angle;
										for (Bead bead : beads) {
											bead.angle -= baseAngle;
											bead.normalizeAngle();
										}
										radius = 0;
										for (Bead actPoint : beads) {
											radius += actPoint.distance;
											int i;
											for (i = 0; i < orderedBeads.size(); i++) {
												if (actPoint.angle < orderedBeads.get(i).angle) break;
											}
											orderedBeads.add(i, actPoint);
										}
										radius /= beads.size();
									} else {
										// One or two taps cannot form a ring, so the pattern is
										// dropped.
										beads.clear();
										break;
									}
									beads = orderedBeads;
									// Keeps the ring 57 * scale inside the nearer edge: for a
									// center of 540,960 at scale 1, the radius is at most 483.
									if (radius + 57 * scale > Math.min(centerX, centerY)) {
										radius = Math.min(centerX, centerY) - 57 * scale;
									}

									selectedPath = "";
									StringBuilder selectedPathSB = new StringBuilder();
									for (int i = 0; i < beads.size(); i++) {
										Bead bead = beads.get(i);
										bead.distance = radius;
										bead.angle = 2 * Math.PI / beads.size() * i;

										selectedPathSB.append(bead.index).append(" ");
									}
									selectedPath = selectedPathSB.toString();

									Bitmap buttonImage = null;
									String path = selectedPath;
									String actionName;
									if (path.equals("0 0 0 0 0 0 ")) {
										if (activity.appData.currentFolder == activity.appData.rootFolder) {
											activity.applyColor(activity.appData.accentColor);
											buttonImage = BitmapFactory.decodeResource(activity.getResources(), android.R.drawable.ic_dialog_dialer);
										} else
											buttonImage = null;
									} else {
										// This icon and color choice decides the mode: a non-null
										// icon builds a primary ring below, and a null icon builds
										// a secondary ring.
										actionName = activity.appData.resolveEntry(path, true).packageName;
										if (actionName == null) {
											activity.applyColor(activity.appData.accentColor);
											buttonImage = BitmapFactory.decodeResource(activity.getResources(), android.R.drawable.ic_menu_add);
										} else if (actionName.equals("pochi.sorceryhome.folder")) {
											activity.applyColor(activity.appData.basicColor);
											buttonImage = null;
										} else if (actionName.indexOf(',') > 0) {
											activity.applyColor(activity.appData.accentColor);
											buttonImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_folder);
										} else if (actionName.equals("")) {
											activity.applyColor(activity.appData.accentColor);
											buttonImage = BitmapFactory.decodeResource(activity.getResources(), android.R.drawable.ic_menu_close_clear_cancel);
										} else {
											int colorToApply = activity.appData.currentFolder.child(path).color;
											activity.applyColor(colorToApply);
											buttonImage = activity.appData.resolveEntry(path, false).icon;
										}
									}
									centerBitmap = buttonImage;

									if (centerBitmap != null) {
										int squareSize = (int) (95 * scale);
										centerBitmap = Bitmap.createScaledBitmap(centerBitmap, squareSize, squareSize, true);

										primaryAngle = 0;
										// Smaller rings spin faster: radius 300 at scale 1 gives
										// 150/300 + 0.5 = 1 degree per frame.
										primarySpeed = 150 * scale / (float) radius + .5f;
										primaryRing = createRing(beads.size(), (float) radius, true);
										// Rebuilt at its own radius so its points match the new
										// bead count.
										if (secondaryRing != null) {
											secondaryRing = createRing(beads.size(), secondaryRadius, false);
										}

										if (activity.appData.shadowMode != 0) {
											primaryRing = createGlow(primaryRing);
											if (secondaryRing != null) {
												secondaryRing = createGlow(secondaryRing);
											}
										}

										// Leaving beads filled keeps drawRings running in the ring
										// branch below.
										hasRing = true;
										break;
									} else {
										if (secondaryRing != null) {// clear everything if a secondary ring already exists
											reset();
											break;
										}

										secondaryAngle = 0;
										// Turns the opposite way, but stays still until a primary
										// ring exists, because drawRings gets 0 elapsed frames
										// without one.
										secondarySpeed = (float) -(150 * scale / radius + 0.5);
										secondaryRing = createRing(beads.size(), (float) radius, false);
										secondaryRadius = (float) radius;
									}
									beads.clear();
								}
							}
						}
						break;
				}
				// The breaks above only leave the switch, so the event is released here in every
				// case of this branch.
				pendingEvent = null;
			}
		}

		if (hasRing) {
			if (beads.size() > 0) {
				drawRings(canvas, ringPaint, elapsedFrames);
				// Clearing beads hides the rings, and the later release then only resets.
				if (isTouching && touchStartTime < System.currentTimeMillis() - 500) {
					beads.clear();
				}
			}
		} else {
			if (frameCountdown == 0) {
				drawRings(canvas, ringPaint, 0);
				if (activity.appData.showCenter) canvas.drawCircle(centerX, centerY, 3, ringPaint);

				for (Bead bead : beads) {
					canvas.drawCircle(bead.posX, bead.posY, bead.radius, ringPaint);
					// Released beads grow by scale per 16 ms up to 50 * scale; the int field
					// truncates each step.
					if (bead.radius < (int) (50 * bead.scale) && !bead.settled) {
						bead.radius += bead.scale * elapsedFrames;
					} else if (bead.radius > (int) (50 * bead.scale)) {
						bead.radius = (int) (50 * bead.scale);
					}
				}
			} else {
				frameCountdown -= 1;
			}
		}
		invalidate();
	}

	@SuppressWarnings("SameParameterValue")
	public final void drawRings(Canvas canvas, Paint drawPaint, float elapsedFrames) {
		if (primaryRing != null) {
			canvas.rotate(primaryAngle, centerX, centerY);
			canvas.drawBitmap(primaryRing, centerX - primaryRing.getWidth() / 2f, centerY - primaryRing.getHeight() / 2f, drawPaint);
			canvas.rotate(-1 * primaryAngle, centerX, centerY);
		}
		if (secondaryRing != null) {
			canvas.rotate(secondaryAngle, centerX, centerY);
			canvas.drawBitmap(secondaryRing, centerX - secondaryRing.getWidth() / 2f, centerY - secondaryRing.getHeight() / 2f, drawPaint);
			canvas.rotate(-1 * secondaryAngle, centerX, centerY);
		}

		primaryAngle += primarySpeed * elapsedFrames;
		secondaryAngle += secondarySpeed * elapsedFrames;

		if (centerBitmap != null) {
			canvas.drawBitmap(centerBitmap, centerX - centerBitmap.getWidth() / 2f, centerY - centerBitmap.getHeight() / 2f, drawPaint);
		}
	}

	/**
	 * Returns whether beads, a secondary ring or a grid were showing, then clears all of them; if
	 * nothing was showing, the next 15 frames are left blank.
	 */
	public boolean dismiss() {
		boolean state = beads.size() > 0 || secondaryRing != null || gridShown;
		reset();
		selectedPath = "";
		isTouching = false;
		gridShown = false;
		if (!state) {
			frameCountdown = 15;
		}
		return state;
	}

	/**
	 * ringPaint exists only after the first onDraw, which then reads basicColor itself.
	 */
	public void setBasicColor(int basicColor) {
		this.basicColor = basicColor;
		if (ringPaint != null)
			ringPaint.setColor(basicColor);
	}
}
