/*
 * Resolves string resource ids through the Resources taken once from the given Context at
 * construction. getString throws Resources.NotFoundException for an id that does not exist.
 */
package ru.brararen.chgk.network;

import android.content.Context;
import android.content.res.Resources;

public class ResourceProvider {
    Resources resources;
    Context context;

    public ResourceProvider(Context context) {
        resources = context.getResources();
        this.context = context;
    }

    public String getString(int id) {
        return resources.getString(id);
    }
}
