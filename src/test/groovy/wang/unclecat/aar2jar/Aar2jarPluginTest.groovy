/*
 * Runs the plugin in a real Gradle build over two .aar files and a plain jar, and checks that
 * ExtractAarTransform fails when its output directory is blocked.
 */
package wang.unclecat.aar2jar

import static groovy.test.GroovyAssert.shouldFail
import static org.junit.Assert.assertEquals
import static org.junit.Assert.assertTrue

import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.tools.ToolProvider
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class Aar2jarPluginTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder()

  /**
   * Builds an in-memory zip whose entries follow the map's iteration order; the tests use it for
   * both the .aar and the jar format.
   */
  private static byte[] zip(Map<String, byte[]> entries) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream()
    new ZipOutputStream(bytes).withCloseable { zip ->
      entries.each { name, data -> zip.putNextEntry(new ZipEntry(name)); zip.write(data) }
    }
    // Read only after withCloseable has closed the stream, so the zip's central directory is
    // already written.
    return bytes.toByteArray()
  }

  private byte[] jar(String name) {
    File source = tmp.newFile("${name}.java")
    source.text = "public class ${name} {}"
    // With no output directory given, javac writes the class next to its source in the temporary
    // root, where the next line reads it.
    ToolProvider.systemJavaCompiler.run(null, null, null, source.path)
    return zip(["${name}.class": new File(tmp.root, "${name}.class").bytes])
  }

  @Test
  void buildCompilesAgainstTheJarsOfEachAar() {
    tmp.newFile("a.aar").bytes = zip(["classes.jar": jar("A"), "libs/b.jar": jar("B")])
    tmp.newFile("c.aar").bytes = zip(["classes.jar": jar("C")])
    tmp.newFile("d.jar").bytes = jar("D")
    tmp.newFile("build.gradle").text = """
buildscript { dependencies { classpath files('${new File("target/classes").absolutePath}') } }
apply plugin: 'java-library'
apply plugin: 'wang.unclecat.aar2jar'
dependencies { compileOnly files('a.aar', 'c.aar', 'd.jar') }
"""
    tmp.newFolder("src", "main", "java")
    // Use references one class from each source, so it compiles only if classes.jar, libs/b.jar
    // and d.jar all reach the classpath.
    new File(tmp.root, "src/main/java/Use.java").text = "class Use { A a; B b; C c; D d; }"
    Process gradle = new ProcessBuilder("gradle", "--no-daemon", "build").directory(tmp.root)
        .redirectErrorStream(true).start()
    String out = gradle.text
    // The build log is the assertion message, so it is shown when the exit code is not zero.
    assertEquals(out, 0, gradle.waitFor())
    ["a", "c"].each { assertTrue(out, out.contains("From AAR ===> ${tmp.root}/${it}.aar")) }
    // One folder per .aar, named without the extension as transform names it; d.jar gets none.
    assertEquals(["a", "c"], new File(tmp.root, "build/pitaya-caches/aar2jar").list().sort().toList())
  }

  @Test
  void transformFailsWhenTheOutputDirectoryIsBlocked() {
    ExtractAarTransform transform = new ExtractAarTransform()
    // A plain file where a directory is expected makes the folder creation fail.
    transform.outputDirectory = tmp.newFile("blocked")
    // The empty a.aar is never read as a zip, because transform creates the folder before it opens
    // ZipFile.
    String message = shouldFail(RuntimeException) { transform.transform(tmp.newFile("a.aar")) }.message
    assertTrue(message, message.startsWith("Cannot create directory"))
  }
}
