/*
 * A list of files plus an integer category code.
 */
package com.jalrania.gbwhats.hiddenchat.unseen.Models;

import java.io.File;
import java.util.List;

public class FileModel {
    public int type;
    public List<File> files;

}
