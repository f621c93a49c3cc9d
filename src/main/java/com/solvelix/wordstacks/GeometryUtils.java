/*
 * Static helpers for joining path strings and for 2D work on flat float arrays of x,y pairs.
 * computeBoundingBox writes corners in the layout that isInsideRect reads back, with the minimum
 * at slots 0–1 and the maximum at 4–5. isPointInPolygon counts quarter-turns using pointRegion's
 * quadrant numbers.
 */
package com.solvelix.wordstacks;

class GeometryUtils
{
	// Joins two path parts with '/', dropping the separators (and spaces) where they meet.
	public static String joinPath(final String base, final String child) {
		int baseEnd = base.length();
		boolean separatorSeen = false;

		// Cuts trailing spaces, then one run of '/' or '\\'. The childStart loop below skips the
		// same things from the front of child.
		for (int i = base.length() - 1; i >= 0; i--) {
			char c = base.charAt(i);
			if (!separatorSeen) {
				if (c == '/' || base.charAt(i) == '\\') {
					baseEnd--;
					separatorSeen = true;
					continue;
				}

				if (base.charAt(i) != ' ') {
					break;
				}
			} else if (c != '/' && base.charAt(i) != '\\') {
				break;
			}

			baseEnd--;
		}

		separatorSeen = false;
		int childStart = 0;

		for (int i = 0; i < child.length(); i++) {
			char c = child.charAt(i);
			if (!separatorSeen) {
				if (c == '/' || child.charAt(i) == '\\') {
					childStart++;
					separatorSeen = true;
					continue;
				}

				if (child.charAt(i) != ' ') {
					break;
				}
			} else if (c != '/' && child.charAt(i) != '\\') {
				break;
			}

			childStart++;
		}

		// When both sides keep text they are joined, so ("assets/", "/img.png") gives
		// "assets/img.png". Otherwise the non-empty side is returned alone, or "" if neither has
		// text.
		if (baseEnd > 0 && childStart < child.length()) {
			if (baseEnd < base.length() && childStart > 0) {
				return Utils.substringRange(base, 0, baseEnd) + "/" + Utils.substringFrom(child, childStart);
			}

			if (baseEnd < base.length()) {
				return Utils.substringRange(base, 0, baseEnd) + "/" + child;
			}

			if (childStart > 0) {
				return base + "/" + Utils.substringFrom(child, childStart);
			}

			return base + "/" + child;
		}

		if (baseEnd > 0) {
			return baseEnd < base.length() ? Utils.substringRange(base, 0, baseEnd) : base;
		}

		if (childStart < child.length()) {
			if (childStart > 0)
			{
				return Utils.substringFrom(child, childStart);
			}
			
			return child;
		}

		return "";
	}

	/**
	 * One pair draws a point, two pairs a line, three pairs two open segments, and four or more
	 * pairs a closed outline.
	 */
	public static void strokePolyline(final float[] points) {
		if (Utils.arrayLength(points) < 2)
		{
			return;
		}
		
		if (Utils.arrayLength(points) < 4) {
			RenderState.drawPoint(points[0], points[1]);
			return;
		}
		
		if (Utils.arrayLength(points) < 6) {
			RenderState.drawLine(points[0], points[1], points[2], points[3]);
			return;
		}
		
		if (Utils.arrayLength(points) < 8) {
			RenderState.drawLine(points[0], points[1], points[2], points[3]);
			RenderState.drawLine(points[2], points[3], points[4], points[5]);
			return;
		}

		float x = 0.0F;
		float y = 0.0F;
		
		for(int i = 2; i < Utils.arrayLength(points); i += 2) {
			x = points[i];
			y = points[i + 1];
			RenderState.drawLine(points[i - 2], points[i - 1], x, y);
		}

		RenderState.drawLine(x, y, points[0], points[1]);
	}

	/**
	 * box needs eight slots for the corners (minX,minY), (maxX,minY), (maxX,maxY), (minX,maxY).
	 * With fewer than three points only the first four slots are zeroed.
	 */
	public static void computeBoundingBox(final float[] points, final float[] box) {
		if (Utils.arrayLength(points) < 6) {
			box[0] = 0.0F;
			box[1] = 0.0F;
			box[2] = 0.0F;
			box[3] = 0.0F;
			return;
		}

		float minX = points[0];
		float minY = points[1];
		float maxX = points[0];
		float maxY = points[1];

		for(int i = 2; i < Utils.arrayLength(points); i += 2) {
			if (points[i] < minX) {
				minX = points[i];
			}

			if (points[i] > maxX) {
				maxX = points[i];
			}

			if (points[i + 1] < minY) {
				minY = points[i + 1];
			}

			if (points[i + 1] > maxY) {
				maxY = points[i + 1];
			}
		}

		box[0] = minX;
		box[1] = minY;
		box[2] = maxX;
		box[3] = minY;
		box[4] = maxX;
		box[5] = maxY;
		box[6] = minX;
		box[7] = maxY;
	}
	
	/**
	 * Quadrant 1 is left with smaller y, 2 is right with smaller y, 3 is right with larger or
	 * equal y, and 4 is left with larger or equal y. Neighbouring quadrants differ by 1, or by 3
	 * across the 4–1 wrap.
	 */
	public static int pointRegion(final float originX, final float originY, final float x, final float y) {
		if (x < originX) {
			return y < originY ? 1 : 4;
		}

		return y < originY ? 2 : 3;
	}
	
	/**
	 * For the square (0,0),(2,0),(2,2),(0,2) and the point (1,1), the regions run 4,1,2,3,4. The
	 * steps are -3→+1, +1, +1, +1, for a total of 4, so the point is inside.
	 */
	public static boolean isPointInPolygon(final float x, final float y, final float[] points) {
		if (Utils.arrayLength(points) < 6 || (Utils.arrayLength(points) & 1) != 0) {
			return false;
		}

		float prevX = points[Utils.arrayLength(points) - 2];
		float prevY = points[Utils.arrayLength(points) - 1];
		int prevRegion = pointRegion(x, y, prevX, prevY);
		int winding = 0;

		for(int i = 0; i < Utils.arrayLength(points); i += 2) {
			float curX = points[i];
			float curY = points[i + 1];
			int region = pointRegion(x, y, curX, curY);
			int delta = region - prevRegion;
			// A ±2 step skips a quadrant, and the edge's x at height y picks its sign. The two
			// quadrants lie on opposite sides of y, so prevY never equals curY here.
			if (delta != 2 && delta != -2) {
				if (delta == 3) {
					delta = -1;
				} else if (delta == -3) {
					delta = 1;
				}
			} else if (curX - (curY - y) * (prevX - curX) / (prevY - curY) < x) {
				delta = -delta;
			}

			winding += delta;
			prevX = curX;
			prevY = curY;
			prevRegion = region;
		}

		// Any other total, including ±8, counts as outside.
		return MathUtil.absInt(winding) == 4;
	}
	
	/**
	 * Points on the edges count as inside.
	 */
	public static boolean isInsideRect(final float x, final float y, final float[] box) {
		return x >= box[0] && x <= box[4] && y >= box[1] && y <= box[5];
	}

}
