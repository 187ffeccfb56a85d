// Part of the loopback stand-in server for the app's API: the images the other answers point at (GET /static/img/{file}).
package stubs.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/** Images the other answers point at: a plain solid square in the colour that the file name gives. */
final class StaticRoutes implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.get("/static/img/{file}", StaticRoutes::image);
    }

    /** Address of a solid image of the given colour, e.g. "3A7BFF". */
    static String imageUrl(Call call, String rgbHex) {
        return call.server.baseUrl() + "static/img/" + rgbHex + ".png";
    }

    static Object image(Call call) throws IOException, ApiError {
        String file = call.path("file");
        if (!file.matches("[0-9A-Fa-f]{6}\\.png")) throw new ApiError(404, "no such image: " + file);
        int rgb = Integer.parseInt(file.substring(0, 6), 16);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        StubServer.send(call.exchange, 200, "image/png", out.toByteArray());
        return StubServer.HANDLED;
    }
}
