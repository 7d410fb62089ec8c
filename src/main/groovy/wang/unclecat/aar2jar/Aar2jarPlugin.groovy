/*
 * Gradle plugin that, after project evaluation, takes each .aar file resolved from compileOnly,
 * extracts it with ExtractAarTransform into build/pitaya-caches/aar2jar, and adds the resulting
 * jars to the api configuration.
 */
package wang.unclecat.aar2jar

import org.gradle.api.Plugin
import org.gradle.api.Project

class Aar2jarPlugin implements Plugin<Project> {

  @Override
  void apply(Project project) {
    println "Aar2jarPlugin --->"
    // compileOnly is not resolvable by default, and its files are read after evaluation below.
    project.configurations.compileOnly.canBeResolved = true
    project.afterEvaluate {
      project.dependencies {
        ExtractAarTransform transform = new ExtractAarTransform()
        transform.setOutputDirectory(new File(project.buildDir, "pitaya-caches/aar2jar"))
        project.configurations.compileOnly.files
            .findAll { it.name.endsWith("aar") }
            .collect { file ->
          //执行aar与jar的分离和转换，返回jar存放目录
          List tempRoot = transform.transform(file.absoluteFile)
          //获取真实可用的转换后的jar
          List tempAAR2JarFile = transform.getJars(tempRoot.get(0))
          project.dependencies.add("api", project.files(tempAAR2JarFile.toArray()))
          println("From AAR ===> ${file.absolutePath} \nTo Jar===>${tempAAR2JarFile} ")
        }
      }
    }
  }
}
