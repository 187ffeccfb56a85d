/*
 * Callbacks for an image load: onLoadFailed receives the GlideException and target, and
 * onResourceReady receives the loaded data with its model, target, data source and a
 * first-resource flag.
 */
package unnamed;

public interface ImageRequestListener {

         boolean onLoadFailed(GlideException e,
                         ImageTarget request);

         boolean onResourceReady(Object data,
                                             Object model,
                                               ImageTarget response,
                                               DataSource dataSource,
                                              boolean isFirstResource);
}
