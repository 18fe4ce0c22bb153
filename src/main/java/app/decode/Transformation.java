/*
 * Key that maps a resource to a new resource for a target width and height.
 */
package app.decode;

import app.resource.Resource;

public interface Transformation extends Key {

    Resource transform(com.bumptech.glide.g_2 glide, Resource resource, int width, int height);
}
