// A small stand-in for the e-book engine's library service (com.koolearn.android.kooreader), written
// for this project: books are looked up straight from their files, so there is no service to bind.
package com.koolearn.android.kooreader.libraryService;

import android.content.Context;

import com.koolearn.kooreader.book.Book;

import java.io.File;

public class BookCollectionShadow {
    /** Runs onBound at once: nothing has to be connected first. */
    public void bindToService(Context context, Runnable onBound) {
        onBound.run();
    }

    /** The book in that file, or null when there is no such file. */
    public Book getBookByFile(String path) {
        File file = new File(path);
        return file.isFile() ? new Book(file) : null;
    }

    /** Nothing is held, so there is nothing to release. */
    public void unbind() {
    }
}
