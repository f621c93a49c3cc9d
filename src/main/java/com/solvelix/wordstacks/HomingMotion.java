package com.solvelix.wordstacks;

class HomingMotion extends com.solvelix.wordstacks.MotionBase
{
	// Instance fields
	float speed;

	// Apply homing force toward target at configured speed, skipping if already at target position
	// When distance to target is zero, skip processing to avoid division by zero
	// dt: delta time, xFactor: x-axis scaling, yFactor: y-axis scaling
	@Override
	public final void move(float dt, float xFactor, float yFactor)
	{
		if(x == targetX && y == targetY)
		{
			return;
		}
		float xDist = x - targetX;
		float yDist = y - targetY;
		float dist = (float)Math.sqrt(xDist * xDist + yDist * yDist);
		// Scaling by speed / dist gives the push a length of speed. Example: offset (3,4) with
		// speed 10 gives dist 5, norm 2 and push (-6,-8).
		float norm = speed / dist;
		// Negated so the push points from the position toward the target.
		xDist = -xDist;
		yDist = -yDist;
		velocityX += xDist * norm * xFactor * dt;
		velocityY += yDist * norm * yFactor * dt;
	}

	// Initialize motion with the speed read from key "a" of the config bundle
	// Return: self (HomingMotion)
	public final HomingMotion configure(JsonObject config)
	{
		super.reset();
		speed = config.getFloat("a", 0.0f);
		return this;
	}

	// Initializes a new HomingMotion instance with default values for speed
	HomingMotion()
	{
		speed = 0.0f;
	}

}
