package stubserver;

/**
 * Stand-in for the image hosts that the served data names: img.service.example (the looks' thumbnails, the products'
 * images, the onboarding steps' images and the pop-up's) and apps.shop.example (the App Suite's icons). Each kind of
 * image, the first folder of the path ("looks", "products", "steps", "icons") or the file ("popup"), is one plain
 * placeholder picture, data/&lt;host&gt;/&lt;kind&gt;.png; a query (size, quality) changes nothing. StubServer.data
 * turns these hosts' URLs in its answers into this server's.
 */
public final class ImageRoutes implements StubServer.Routes {
    static final String[] HOSTS = {"img.service.example", "apps.shop.example"};

    @Override
    public void register(StubServer server) {
        for (String host : HOSTS) {
            server.route("/" + host + "/", exchange -> {
                String kind = exchange.getRequestURI().getPath().split("/")[2].replace(".png", "");
                byte[] image = StubServer.file(host + "/" + kind + ".png");
                if (image == null) StubServer.send(exchange, 404, "text/plain", "");
                else StubServer.send(exchange, 200, "image/png", image);
            });
        }
    }
}
