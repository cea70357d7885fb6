// A small stand-in for the e-book engine's book (com.koolearn.kooreader.book), written for this
// project: a book file and its title (the file name without its extension).
package com.koolearn.kooreader.book;

import java.io.File;

public class Book {
    public final File file;
    public final String title;

    public Book(File file) {
        this.file = file;
        String name = file.getName();
        title = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
    }
}
