/*
 * Stand-in for the banner library (com.ms.banner, not served by the registries this project
 * reaches): makes the view of one page.
 */
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface HolderCreator {
    View createView(Context context, int position, Object data);
}
