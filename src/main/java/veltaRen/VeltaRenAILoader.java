package veltaRen;

import veltaRen.ai.AI;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Loads an own AI: the first concrete class in a jar that extends veltaRen.ai.AI.
 */
public class VeltaRenAILoader {

	/**
	 * With bChooser the player picks the jar, otherwise path is used. Returns null when the
	 * player cancels, or the jar can't be read or holds no such class.
	 */
	public AI loadPlayer(boolean bChooser, String path)
	{
		if (bChooser)
		{
			JFileChooser chooser = new JFileChooser();
			chooser.setFileFilter(new FileNameExtensionFilter("AI jar", "jar"));
			if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
				return null;
			path = chooser.getSelectedFile().getPath();
		}
		File file = new File(path);
		try (JarFile jar = new JarFile(file))
		{
			URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, VeltaRen.class.getClassLoader());
			Enumeration<JarEntry> entries = jar.entries();
			while (entries.hasMoreElements())
			{
				String name = entries.nextElement().getName();
				if (!name.endsWith(".class"))
					continue;
				Class<?> c = loader.loadClass(name.substring(0, name.length() - 6).replace('/', '.'));
				if (AI.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers()))
					return (AI) c.getDeclaredConstructor().newInstance();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}
}
