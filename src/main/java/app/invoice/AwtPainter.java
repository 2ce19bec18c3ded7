package app.invoice;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Rectangle;

/**
 * 以 AWT Graphics2D 繪製到 SWT GC: beginPaint 建立畫布, endPaint 貼回 GC.
 */
final class AwtPainter {
  private BufferedImage canvas;
  private Graphics2D graphics;

  void beginPaint(GC gc) {
    Rectangle area = gc.getClipping();
    canvas = new BufferedImage(Math.max(1, area.x + area.width), Math.max(1, area.y + area.height), BufferedImage.TYPE_INT_RGB);
    graphics = canvas.createGraphics();
  }

  Graphics2D graphics() {
    return graphics;
  }

  void endPaint(GC gc) {
    graphics.dispose();
    ImageData data = new ImageData(canvas.getWidth(), canvas.getHeight(), 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
    int[] line = new int[canvas.getWidth()];
    for (int y=0; y<canvas.getHeight(); y++) {
      canvas.getRGB(0, y, line.length, 1, line, 0, line.length);
      data.setPixels(0, y, line.length, line, 0);
    }
    Image image = new Image(gc.getDevice(), data);
    gc.drawImage(image, 0, 0);
    image.dispose();
  }
}
