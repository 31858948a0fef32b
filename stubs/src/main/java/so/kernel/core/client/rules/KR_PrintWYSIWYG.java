// Stand-in for the framework's "print what you see" rule: the printer is a folder. On its event
// the visual document's selected form is painted into an image written as target/print/*.png.
package so.kernel.core.client.rules;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import javax.imageio.ImageIO;

import so.kernel.client.VisualDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class KR_PrintWYSIWYG extends Rule {
	private static int count;
	private final VisualDocument vd;

	public KR_PrintWYSIWYG(VisualDocument vd) {
		this.vd = vd;
	}

	@Override
	public void apply(KernelEvent e) {
		Component c = vd.getSelectedForm() != null ? vd.getSelectedForm() : vd;
		if (c.getWidth() <= 0 || c.getHeight() <= 0) {
			// not on screen: lay it out at its preferred size
			Dimension d = c.getPreferredSize();
			c.setSize(Math.max(d.width, 1), Math.max(d.height, 1));
			layout(c);
		}
		BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		c.printAll(g);
		g.dispose();
		try {
			Path dir = Files.createDirectories(Paths.get("target", "print"));
			String name = vd.getDocument() == null ? "document" : vd.getDocument().getClass().getSimpleName();
			Path file = dir.resolve(name + "-" + System.currentTimeMillis() + "-" + (++count) + ".png");
			ImageIO.write(img, "png", file.toFile());
			System.out.println("Printed: " + file.toAbsolutePath());
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	private static void layout(Component c) {
		if (c instanceof Container) {
			((Container) c).doLayout();
			for (Component child : ((Container) c).getComponents())
				layout(child);
		}
	}
}
