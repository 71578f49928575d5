package rendarix.utils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * A panel that paints one image at its top left corner.
 */
public class ImagePanel extends JPanel {
    private BufferedImage _image;

    public static ImagePanel create(BufferedImage image) {
        return new ImagePanel(image);
    }

    public ImagePanel(BufferedImage image) {
        setImage(image);
    }

    /**
     * The path is resolved against the working directory. A missing or empty path paints nothing.
     */
    public ImagePanel(String imagePath) throws IOException {
        BufferedImage image = null;
        if (imagePath != null && !imagePath.isEmpty()) {
            File file = new File("./" + imagePath);
            if (file.isFile()) {
                image = ImageIO.read(file);
            }
        }
        setImage(image);
    }

    private void setImage(BufferedImage image) {
        _image = image;
        setOpaque(false);
        if (_image != null) {
            setPreferredSize(new Dimension(_image.getWidth(), _image.getHeight()));
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (_image != null) {
            g.drawImage(_image, 0, 0, this);
        }
    }
}
