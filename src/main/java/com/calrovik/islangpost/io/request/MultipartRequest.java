/*
 * A request that carries file attachments as well as a URL and params. Its builder collects form,
 * octet and image parts, each holding a part name and a File. build() copies the shared settings
 * through applyTo and then hands over the file list. The signature extends the base hash with the
 * list's string form, so a request with files hashes differently from the same URL and params
 * without them.
 */
package com.calrovik.islangpost.io.request;

import com.trello.rxlifecycle3.LifecycleProvider;

import java.io.File;
import java.util.ArrayList;

import common.GsonUtil;

public class MultipartRequest extends Request {
    private ArrayList<FilePart> files;

    @Override
    public String getSignature() {
        // Hashes url, then the params string, then the file list's toString. FilePart does not
        // override toString, so each part adds its class name and identity hash rather than its
        // file path.
        StringBuilder signatureBuilder = new StringBuilder(getUrl());
        signatureBuilder.append(getParams().toString());
        // With no files, the result equals what the base Request computes for the same url and
        // params.
        if (files != null && files.size() > 0) {
            signatureBuilder.append(files.toString());
        }
        return GsonUtil.Hasher.hash(signatureBuilder.toString());
    }

    public ArrayList<FilePart> getFiles() {
        return files;
    }

    public static class MultipartRequestBuilder extends RequestBuilder {
        /**
         * Starts empty; the add methods append in call order and keep duplicates.
         */
        private ArrayList<FilePart> files = new ArrayList<>();

        public MultipartRequestBuilder(LifecycleProvider lifecycle, String url) {
            super(lifecycle, url);
        }

        @Override
        public MultipartRequest build() {
            MultipartRequest request = new MultipartRequest();
            applyTo(request);
            // The builder's own list is assigned, not copied, so files added to the builder after
            // build() also show up in the built request.
            request.files = files;
            return request;
        }

        /**
         * Uses the file's last path component as the part name, e.g. /tmp/a.jpg gets the name
         * a.jpg.
         */
        public MultipartRequestBuilder addFormFile(File file) {
            return addNamedFormFile(file.getName(), file);
        }

        public MultipartRequestBuilder addNamedFormFile(String name, File file) {
            files.add(new FormFilePart(name, file));
            return this;
        }

        public MultipartRequestBuilder addOctetFile(File file) {
            return addNamedOctetFile(file.getName(), file);
        }

        public MultipartRequestBuilder addNamedOctetFile(String name, File file) {
            files.add(new OctetFilePart(name, file));
            return this;
        }

        public MultipartRequestBuilder addImageFile(File file) {
            return addNamedImageFile(file.getName(), file);
        }

        public MultipartRequestBuilder addNamedImageFile(String name, File file) {
            files.add(new ImageFilePart(name, file));
            return this;
        }
    }

    /**
     * The constructors are private, so only classes nested in MultipartRequest can extend it. The
     * subclass type is the only thing that separates form, octet and image parts.
     */
    public static abstract class FilePart {
        private File file;
        private String name;

        private FilePart(File file) {
            this(file.getName(), file);
        }

        private FilePart(String name, File file) {
            this.file = file;
            this.name = name;
        }

        public File getFile() {
            return file;
        }

        public String getName() {
            return name;
        }
    }

    public static class FormFilePart extends FilePart {
        public FormFilePart(File file) {
            super(file);
        }

        public FormFilePart(String name, File file) {
            super(name, file);
        }
    }

    public static class ImageFilePart extends FilePart {
        public ImageFilePart(File file) {
            super(file);
        }

        public ImageFilePart(String name, File file) {
            super(name, file);
        }
    }

    public static class OctetFilePart extends FilePart {
        public OctetFilePart(File file) {
            super(file);
        }

        public OctetFilePart(String name, File file) {
            super(name, file);
        }
    }
}
