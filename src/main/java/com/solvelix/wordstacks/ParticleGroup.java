/*
 * A list of Particle2 that adds bulk transforms, each applied to every particle in turn, plus a
 * helper that builds and appends a new particle.
 */
package com.solvelix.wordstacks;

class ParticleGroup extends Particle2List {

    /**
     * Multiplies positions and drawn sizes but leaves the source rectangle alone. For example,
     * (10, 20) scaled by (2, 0.5) becomes (20, 10).
     */
    public final int scale(float xScale, float yScale) {

        for (Particle2Iterator iter = iterator(); iter.hasNext();) {

            Particle2 element = iter.next();
            element.x *= xScale;
            element.y *= yScale;
            element.scaledWidth *= xScale;
            element.scaledHeight *= yScale;
        }

        return 0;
    }

    public final int addParticle(Texture sprite, float x, float y,
            int u, int v, int w, int h) {

        Particle2 newParticle = new Particle2().init(sprite, x, y, u, v, w, h);
        add(newParticle);

        return 0;
    }

    /**
     * Moves positions only; sizes and source rectangles are unchanged.
     */
    public final int translate(float dx, float dy) {

        for (Particle2Iterator iter = iterator(); iter.hasNext();) {

            Particle2 element = iter.next();
            element.x += dx;
            element.y += dy;
        }

        return 0;
    }

    public final ParticleGroup reset() {

        super.self();
        return this;
    }
}
