import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.After;

import netscape.javascript.JSObject;

/**
 * What the tests share: the applet started through the host stand-in, mouse events on Base, waits
 * for frames, and what reached the page and the LMS.
 */
public class Anfitrion {

	Visor visor; // o anfitrion aberto pola proba
	ArdoraPanel a;

	// Closes the host open before and starts the applet in a new one, with an empty page log and
	// an LMS that holds only what lmsInicial (JavaScript run before the start) puts in it.
	void abre(ArdoraPanel applet, String lmsInicial) throws Exception {
		// Closes any host a previous abre in the same test left open, so only one applet runs
		// against the shared page at a time.
		pecha();
		// This runs before the Visor is built, because the constructor starts the applet, and the
		// applet reads the LMS as it starts.
		paxina("cmi.clear(); rexistro.length = 0; " + lmsInicial);
		visor = new Visor(applet);
		a = applet;
		agarda(() -> applet.Ima01.getWidth(null) > 0 && applet.proba > 0);
	}

	@After
	public void pecha() {
		if (visor == null) return;
		a.stop();
		visor.dispose();
		visor = null;
	}

	static Object paxina(String codigo) {
		return JSObject.getWindow(null).eval(codigo);
	}

	static String rexistro() {
		return paxina("rexistro.join('\\n')").toString();
	}

	static String lms(String nome) {
		return paxina("doLMSGetValue('" + nome + "')").toString();
	}

	static void rato(ArdoraPanel applet, int tipo, int x, int y) throws Exception {
		SwingUtilities.invokeAndWait(() -> applet.Base.dispatchEvent(
				new MouseEvent(applet.Base, tipo, System.currentTimeMillis(), 0, x, y, 1, false)));
	}

	// Clicks the button of word i.
	static void palabra(ArdoraPanel applet, int i) throws Exception {
		// Buttons sit 15 px right of the image, each fonteAct + 8 px high. With fonteAct 12, word
		// 2 is pressed at y = 2 * 20 + 5 = 45.
		rato(applet, MouseEvent.MOUSE_PRESSED, applet.Ima01.getWidth(null) + 15, i * (applet.fonteAct + 8) + 5);
	}

	// The first click takes the start overlay away.
	static void comeza(ArdoraPanel applet) throws Exception {
		rato(applet, MouseEvent.MOUSE_PRESSED, 10, 10);
		agardaModo(applet, 0);
	}

	static void agardaModo(ArdoraPanel applet, int modo) throws Exception {
		agarda(() -> applet.modoXogo == modo);
	}

	// Waits, up to 10 s, until the condition holds. It is checked on the event thread, where the
	// applet paints its frames.
	static void agarda(Callable<Boolean> condicion) throws Exception {
		// This is an array so that the lambda on the event thread can write the result.
		boolean[] feito = new boolean[1];
		for (long fin = System.currentTimeMillis() + 10000; !feito[0]; Thread.sleep(20)) {
			if (System.currentTimeMillis() > fin) throw new AssertionError("A condicion non se cumpriu");
			SwingUtilities.invokeAndWait(() -> {
				// Runnable cannot throw a checked exception, so a failing condition ends the wait
				// through invokeAndWait.
				try { feito[0] = condicion.call(); } catch (Exception e) { throw new RuntimeException(e); }
			});
		}
	}
}
