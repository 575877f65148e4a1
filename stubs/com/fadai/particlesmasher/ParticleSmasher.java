/*
 * Stand-in for ParticleSmasher (com.fadai.particlesmasher, a particle renderer not rebuilt here):
 * it only keeps the activity it was made for; nothing is drawn.
 */
package com.fadai.particlesmasher;

import android.app.Activity;

public class ParticleSmasher {
    public final Activity activity;

    public ParticleSmasher(Activity activity) {
        this.activity = activity;
    }
}
