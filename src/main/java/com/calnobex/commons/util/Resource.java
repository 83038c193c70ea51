package com.calnobex.commons.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A file that is read as a stream, such as a service-account key.
 */
public class Resource {

    private final Path path;

    public Resource(Path path) {
        this.path = path;
    }

    public InputStream getInputStream() throws IOException {
        return Files.newInputStream(path);
    }
}
