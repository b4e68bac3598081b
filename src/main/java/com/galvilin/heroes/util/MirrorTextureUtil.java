/*
 * Mirrors a texture horizontally by copying its pixels column by column into a new Pixmap and
 * uploading that Pixmap as a new texture. The input texture itself is left as it was.
 */
package com.galvilin.heroes.util;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

public class MirrorTextureUtil {

    /**
     * Creates a new texture with the picture of the given one flipped left to right, so that the
     * player's units face the computer's.
     */
    public static Texture createMirroredTexture(Texture texture) {
        TextureData data = texture.getTextureData();
        if (!data.isPrepared()) {
            data.prepare();
        }
        Pixmap source = data.consumePixmap();
        Pixmap mirrored = new Pixmap(source.getWidth(), source.getHeight(), source.getFormat());
        // With blending off each pixel is copied exactly, transparency included, instead of being
        // mixed with the blank pixmap.
        mirrored.setBlending(Pixmap.Blending.None);
        for (int x = 0; x < source.getWidth(); x++) {
            for (int y = 0; y < source.getHeight(); y++) {
                // Pixel x lands at width - 1 - x: in a 64-pixel-wide image, column 0 goes to
                // column 63.
                mirrored.drawPixel(source.getWidth() - 1 - x, y, source.getPixel(x, y));
            }
        }
        if (data.disposePixmap()) {
            source.dispose();
        }
        Texture result = new Texture(mirrored);
        mirrored.dispose();
        return result;
    }
}
