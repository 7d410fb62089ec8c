/*
 * Static file helpers that create a folder with its ancestors, join a child path, or create a
 * file's parent directories, throwing when the needed directory is still missing.
 */
package wang.unclecat.aar2jar

class FileUtils {
  /**
   * Creates all directories in a file path unless they already exist.
   */
  static File mkdirs(File folder) {
    // mkdirs returns false for an existing folder, so only a still-missing directory is an error.
    if (!folder.mkdirs() && !folder.isDirectory()) {
      throw new RuntimeException("Cannot create directory " + folder)
    }
    return folder
  }

  static File join(File dir, String paths) {
    return new File(dir, paths)
  }

  static void createParentDirs(File file) throws IOException {
    File parent = file.getCanonicalFile().getParentFile()
    if (parent == null) {
      /*
       * The given directory is a filesystem root. All zero of its ancestors exist. This doesn't
       * mean that the root itself exists -- consider x:\ on a Windows machine without such a
       * drive -- or even that the caller can create it, but this method makes no such guarantees
       * even for non-root files.
       */
      return
    }

    // The result is ignored; the isDirectory check below decides.
    parent.mkdirs()

    if (!parent.isDirectory()) {
      throw new IOException("Unable to create parent directories of " + file)
    }
  }
}
