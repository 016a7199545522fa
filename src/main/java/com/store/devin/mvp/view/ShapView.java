/*
 * An empty view contract that adds nothing to BaseView.
 */
package com.store.devin.mvp.view;

import com.quavanex.mvp.base.BaseView;

public interface ShapView extends BaseView {

}
