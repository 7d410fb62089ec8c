/*
 * Unpacks an .aar file into a folder named after it under the output directory, and lists the
 * jars in that folder that code compiles against: classes.jar and the jars in libs/.
 */
package wang.unclecat.aar2jar

import java.util.zip.ZipFile

class ExtractAarTransform {

  File outputDirectory

  List<File> transform(File aar) {
    File folder = FileUtils.mkdirs(FileUtils.join(outputDirectory, aar.name - ~/\.aar$/))
    new ZipFile(aar).withCloseable { zip ->
      zip.entries().findAll { !it.directory }.each { entry ->
        File file = FileUtils.join(folder, entry.name)
        FileUtils.createParentDirs(file)
        file.withOutputStream { out ->
          zip.getInputStream(entry).withCloseable { ByteStreams.copy(it, out) }
        }
      }
    }
    return [folder]
  }

  List<File> getJars(File folder) {
    List<File> jars = [FileUtils.join(folder, "classes.jar")].findAll { it.isFile() }
    jars.addAll(FileUtils.join(folder, "libs").listFiles()?.findAll { it.name.endsWith(".jar") } ?: [])
    return jars
  }
}
