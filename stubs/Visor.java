// Stand-in of the browser's Java plug-in, the host of the applet: a window that holds one
// ArdoraPanel and serves as its AppletStub and AppletContext. There is no browser, so pages to
// open and status texts are printed. The code base is the folder of the applet's classes.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

public class Visor extends JFrame implements AppletStub, AppletContext {

	ArdoraPanel applet;
	List<String> abertas = new ArrayList<String>(); // paxinas pedidas: "url destino"

	public static void main(String[] args) {
		new Visor(new ArdoraPanel());
	}

	public Visor(ArdoraPanel applet) {
		super("ArdoraPanel");
		this.applet = applet;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		// createImage needs the applet in a shown window, and a paint before init ends throws.
		applet.setStub(this);
		applet.setVisible(false);
		getContentPane().add(applet);
		setVisible(true);
		applet.init();
		applet.setVisible(true);
		validate();
		applet.start();
	}

	// ---------- AppletStub ----------
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return getCodeBase(); }
	public URL getCodeBase() { return ArdoraPanel.class.getProtectionDomain().getCodeSource().getLocation(); }
	/**
	 * Every parameter is null in this stub, unlike the plug-in, which gives the value of the
	 * applet's param tag.
	 */
	public String getParameter(String nome) { return null; }
	public AppletContext getAppletContext() { return this; }

	public void appletResize(int ancho, int alto) {
		getContentPane().setPreferredSize(new Dimension(ancho, alto));
		pack();
	}

	// ---------- AppletContext ----------
	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String nome) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.<Applet>singletonList(applet)); }
	public void showDocument(URL url) { showDocument(url, "_self"); }

	public void showDocument(URL url, String destino) {
		abertas.add(url + " " + destino);
		System.out.println("showDocument(" + url + ", " + destino + ")");
	}

	public void showStatus(String texto) { System.out.println("showStatus(" + texto + ")"); }
	public void setStream(String chave, InputStream fluxo) { }
	public InputStream getStream(String chave) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.<String>emptyList().iterator(); }
}
