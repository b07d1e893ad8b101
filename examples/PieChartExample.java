/*
 * Builds a pie chart from command-line weights and writes it as a 400 x 400 PNG. args[0] is the
 * output path, and an optional "3d" in args[1] turns on threeD and makes the weights start one
 * argument later. Each remaining argument is WEIGHT or WEIGHT:LABEL and becomes one slice, given
 * its own hue, in a single series. The static Coordinates.converter is set to the image size just
 * before drawing, because the chart draws through it.
 */
import com.ve.kavachart.chart.Coordinates;
import com.ve.kavachart.chart.PieChart;
import com.ve.kavachart.chart.PieSlice;
import com.ve.kavachart.chart.SliceSeries;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

// Draws a pie chart of the given weights into a PNG file:
// java -Djava.awt.headless=true -cp target/classes examples/PieChartExample.java OUT.png [3d] WEIGHT[:LABEL]...

public class PieChartExample {
    public static void main(String[] args) throws Exception {
        PieChart chart = new PieChart();
        SliceSeries series = new SliceSeries();
        // Index of the first weight argument; it becomes 2 when args[1] is "3d".
        int firstWeight = 1;
        if (args.length > 1 && args[1].equals("3d")) {
            chart.options.threeD = true;
            firstWeight = 2;
        }
        for (int currentIndex = firstWeight; currentIndex < args.length; currentIndex++) {
            // The limit of 2 splits only at the first colon, so "3:a:b" gives weight "3" and label
            // "a:b"; a non-numeric weight makes parseDouble throw NumberFormatException.
            String[] parts = args[currentIndex].split(":", 2);
            double weight = Double.parseDouble(parts[0]);
            PieSlice slice = new PieSlice(weight, weight, chart);
            if (parts.length > 1) {
                slice.setLabel(parts[1]);
                // Any single label turns on multi-line labels for the whole chart.
                chart.setMultiLine(true);
            }
            // Hue is the argument index over args.length, so it always stays below 1; with 4
            // arguments, indices 1 to 3 give hues 0.25, 0.5 and 0.75.
            slice.getLabelStyle().setColor(Color.getHSBColor(
                    (float) currentIndex / args.length, 0.6f, 0.95f));
            series.addSlice(slice);
        }
        chart.addSeries(series);
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.white);
        graphics.fillRect(0, 0, 400, 400);
        // Must come before draw, since the chart reads the static converter; with no arguments the
        // loop is skipped and args[0] below throws.
        Coordinates.converter = new Coordinates(400, 400);
        chart.draw(graphics);
        ImageIO.write(image, "png", new File(args[0]));
    }
}
