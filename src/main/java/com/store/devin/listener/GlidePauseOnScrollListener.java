/*
 * GalleryFinal calls pause and resume while its list scrolls or flings, as the two constructor
 * flags choose; each call pauses or resumes Glide's requests for the listener's context.
 */
package com.store.devin.listener;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

import com.bumptech.glide.Glide;

/**
 * Pauses Glide's requests while the picker's list scrolls.
 */
public class GlidePauseOnScrollListener extends PauseOnScrollListener {

    public GlidePauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        Glide.with(getContext()).resumeRequests();
    }

    @Override
    public void pause() {
        Glide.with(getContext()).pauseRequests();
    }
}
