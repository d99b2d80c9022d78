/*
 * Creates one shared instance eagerly at class load, exposed through INSTANCE.
 */
package app.beauty;

public final class InstanceHolder {
   public static final InstanceHolder INSTANCE = new InstanceHolder();
}
