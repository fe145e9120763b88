/*
 * Each test opens a fresh ArdoraPanel with the shipped parametros.cfg and an LMS that starts empty
 * or holds a saved record, then drives it with clicks on Base. It checks the applet's fields, the
 * pages asked of the host window, the page log and the LMS values. A click runs through
 * invokeAndWait, so its direct effect can be asserted at once; what comes after the message time
 * or later frames is awaited with agarda.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * One test for each job of the applet, with the shipped parametros.cfg.
 */
public class TraballosTest extends Anfitrion {

	void abre(String lmsInicial) throws Exception {
		abre(new ArdoraPanel(), lmsInicial);
	}

	@Test
	public void abreActividade() throws Exception {
		abre("");
		// The shipped configuration gives four points, word 1 at (300, 60), a 600 by 320 applet
		// and a 400 wide image.
		assertEquals(4, a.indicePuntos);
		assertEquals("Árbore", a.palabras[1]);
		assertEquals(300, a.coorX[1]);
		assertEquals(60, a.coorY[1]);
		assertEquals(600, a.getWidth());
		assertEquals(320, a.getHeight());
		assertEquals(400, a.Ima01.getWidth(null));
		assertEquals("Preme para comezar", a.etiquetaComenzar);
		assertEquals(500, a.modoXogo); // o panel de inicio agarda
		comeza(a);
	}

	@Test
	public void nomeaPuntos() throws Exception {
		abre("");
		comeza(a);
		int punto = a.escollido;
		int tempo = a.tempo;
		// Naming the asked point marks it SI and gives 25, one of four points; tempo rises by more
		// than 20 and another point is asked.
		palabra(a, punto);
		assertEquals("Árbore", a.palabras[1]);
		assertEquals("SI", a.acertadas[punto]);
		assertEquals(1, a.acertos);
		assertEquals(0, a.intentos);
		assertEquals(25, a.puntuacionTotal, 0);
		assertTrue(a.tempo > tempo + 20);
		assertNotEquals(punto, a.escollido);

		// The loop skips the point just named and the one now asked, so this click is wrong: score
		// 25 becomes 20 and intentos 1.
		int mal = 0; // outra palabra sen acertar
		while (mal == punto || mal == a.escollido) mal++;
		palabra(a, mal);
		assertEquals(1, a.modoXogo);
		assertEquals(1, a.intentos);
		assertEquals(20, a.puntuacionTotal, 0);
		agardaModo(a, 0);

		// A press below the buttons takes another 5 points, 20 to 15, without counting an attempt.
		rato(a, MouseEvent.MOUSE_PRESSED, 200, 310); // fora dos botons
		assertEquals(1, a.intentos);
		assertEquals(15, a.puntuacionTotal, 0);
		agardaModo(a, 0);

		// x 420 is past the 400 wide image, in the button column where palabra clicks at 415.
		rato(a, MouseEvent.MOUSE_MOVED, 420, 100);
		assertEquals(Cursor.HAND_CURSOR, a.getCursor().getType());
		rato(a, MouseEvent.MOUSE_MOVED, 200, 100);
		assertEquals(Cursor.DEFAULT_CURSOR, a.getCursor().getType());
	}

	@Test
	public void remata() throws Exception {
		abre("");
		SwingUtilities.invokeAndWait(() -> a.esperaMensaxe = 2);
		comeza(a);
		// Each click reads escollido after the previous click was handled, so all four answers are
		// right and mode 2 follows.
		for (int i = 0; i < 4; i++) palabra(a, a.escollido);
		assertEquals(2, a.modoXogo);
		agarda(() -> a.animator == null);
		assertTrue(a.tempoInicio < 60000); // o resumo leva o tempo empregado
		assertTrue(rexistro().endsWith("actualizaInfoAct(100, 0, ok)\nLMS cmi.core.lesson_status = completed\navanza()"));

		// Un repintado despois do final deixa o resumo como estaba.
		int[] resumo = pixeles(a);
		SwingUtilities.invokeAndWait(() -> a.paint(a.getGraphics()));
		assertArrayEquals(resumo, pixeles(a));
	}

	static int[] pixeles(ArdoraPanel applet) {
		BufferedImage imaxe = (BufferedImage) applet.offImage;
		return imaxe.getRGB(0, 0, imaxe.getWidth(), imaxe.getHeight(), null, 0, imaxe.getWidth());
	}

	@Test
	public void esgotaTempo() throws Exception {
		abre("");
		// With three units of time left the game ends by time: the animator stops, the page is
		// reloaded and the LMS gets failed and time.
		SwingUtilities.invokeAndWait(() -> { a.esperaMensaxe = 2; a.tempo = 3; });
		comeza(a);
		agardaModo(a, 9);
		assertNull(a.animator);
		assertTrue(rexistro().endsWith("recarga()"));
		assertEquals("failed", lms("cmi.core.lesson_status"));
		assertEquals("time", lms("cmi.core.lesson_location"));
	}

	@Test
	public void esgotaIntentos() throws Exception {
		abre("");
		// With maxIntentos 1 the first wrong click returns to play; the second ends at mode 9 with
		// two attempts and opens axuda.html in a new window.
		SwingUtilities.invokeAndWait(() -> { a.esperaMensaxe = 2; a.maxIntentos = 1; });
		comeza(a);
		int mal = a.escollido == 0 ? 1 : 0;
		palabra(a, mal);
		agardaModo(a, 0); // chegar ao maximo aínda non remata
		palabra(a, mal);
		agardaModo(a, 9);
		assertEquals(2, a.intentos);
		assertEquals(visor.getCodeBase() + "axuda.html _blank", visor.abertas.get(0));
		assertEquals("failed", lms("cmi.core.lesson_status"));
		assertEquals("attempted", lms("cmi.core.lesson_location"));
	}

	@Test
	public void abreOutraPaxina() throws Exception {
		abre("");
		URL base = visor.getCodeBase();
		// The second argument picks the target, 1 _self, 2 _parent, 0 _blank; a relative name is
		// joined to the code base; jsAvanza and jsRecarga call avanza() and recarga() on the page
		// instead of opening one, so only three pages are listed.
		a.lanzaURL("fin.html", 1);
		a.lanzaURL("http://localhost/fin.html", 2);
		a.lanzaURL("https://localhost/fin.html", 0);
		a.lanzaURL("jsAvanza", 0);
		a.lanzaURL("jsRecarga", 0);
		assertEquals(base + "fin.html _self", visor.abertas.get(0));
		assertEquals("http://localhost/fin.html _parent", visor.abertas.get(1));
		assertEquals("https://localhost/fin.html _blank", visor.abertas.get(2));
		assertEquals(3, visor.abertas.size());
		assertTrue(rexistro().endsWith("avanza()\nrecarga()"));
	}

	@Test
	public void informaAoLms() throws Exception {
		abre("");
		// On start the LMS holds an empty exit, a single space as location, incomplete and 0.
		assertEquals("", lms("cmi.core.exit"));
		assertEquals(" ", lms("cmi.core.lesson_location"));
		assertEquals("incomplete", lms("cmi.core.lesson_status"));
		assertEquals("0", lms("cmi.core.score.raw"));
		comeza(a);
		palabra(a, a.escollido);
		// The score reaches the LMS after the click is handled, so it is awaited.
		agarda(() -> lms("cmi.core.score.raw").equals("25"));

		// FacerSiFeita 1: a actividade feita amosa o resultado gardado.
		abre("cmi.setProperty('cmi.core.lesson_status', 'completed'); cmi.setProperty('cmi.core.score.raw', '80');");
		assertEquals(2, a.modoXogo);
		assertEquals(80, a.puntuacionTotal, 0);
		assertEquals("80", lms("cmi.core.score.raw"));
		rato(a, MouseEvent.MOUSE_PRESSED, 10, 10); // o panel de inicio non volve ao xogo
		assertEquals(2, a.modoXogo);
	}

	@Test
	public void informaAPaxina() throws Exception {
		abre("");
		comeza(a);
		assertTrue(rexistro().startsWith("iniciaActividade()"));
		// The page log begins with iniciaActividade() and then gets the ini and exec updates with
		// score and attempts at 0.
		agarda(() -> rexistro().contains("actualizaInfoAct(0, 0, ini)\nactualizaInfoAct(0, 0, exec)"));
	}
}
