/*
 * Stand-in for the framework's icon resourcer: icons loaded from the class path.
 */
package so.swing;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconResourcer
{
	/** The icon at a class-path resource path such as "img/Delete_Operation.gif", or null. */
	public static Icon getIcon(String path)
	{
		URL url = IconResourcer.class.getClassLoader().getResource(path);
		return url == null ? null : new ImageIcon(url);
	}
}
