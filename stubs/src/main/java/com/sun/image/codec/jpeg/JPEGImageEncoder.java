// Stand-in for the maker's absent framework, written from its callers.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder {
    JPEGEncodeParam getJPEGEncodeParam();
    void encode(BufferedImage image) throws IOException;
    void encode(BufferedImage image, JPEGEncodeParam param) throws IOException;
}
