/*
 * Integration tests that deploy the bean in the embedded container, send the sample XML requests
 * from src/test/resources with textual replacements, and check the answers. A JdbcTemplate reads
 * TTATBSOLLICITUD, TTATBHISTORICACCES and TTATBAUDITORIA to check the rows each call leaves
 * behind.
 */
package cat.gencat.justicia.tta.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.xmlbeans.XmlObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.access.ContextSingletonBeanFactoryLocator;
import org.springframework.jdbc.core.JdbcTemplate;

public class TTAAlsbEJBTest {

	/**
	 * Shared by all tests and created once in desplega.
	 */
	private static InitialContext context;
	private static TTAAlsbEJBRemote bean;
	private static JdbcTemplate jdbc;

	@BeforeClass
	public static void desplega() throws Exception {
		context = new InitialContext();
		bean = ((TTAAlsbEJBRemoteHome) context.lookup("TTAAlsbEJBRemoteHome")).create();
		// Takes the dataSource bean of the serviceLayer-context factory found through the shared
		// Spring bean-factory locator.
		jdbc = new JdbcTemplate((DataSource) ContextSingletonBeanFactoryLocator.getInstance("classpath*:spring/negoci-beanRefContext.xml")
				.useBeanFactory("serviceLayer-context").getFactory().getBean("dataSource"));
	}

	/** Sends the sample request, each regular expression in canvis replaced by the text after it. */
	private static XmlObject envia(String fitxer, String... canvis) throws Exception {
		String xml = new String(Files.readAllBytes(Paths.get("src/test/resources", fitxer)), StandardCharsets.UTF_8);
		// canvis holds pattern and replacement pairs. replaceAll treats each pattern as a regular
		// expression, and an odd count fails at canvis[i + 1].
		for (int i = 0; i < canvis.length; i += 2) {
			xml = xml.replaceAll(canvis[i], canvis[i + 1]);
		}
		// Dispatches to whichever bean operation takes the parsed document's type.
		return BusServeisExemple.envia(bean, XmlObject.Factory.parse(xml));
	}

	/** The values of every element of that name in the answer, separated by commas. */
	private static String valor(XmlObject retorn, String element) {
		// Matches are joined in document order, so "1,2" means two elements, and no match gives an
		// empty string.
		return Arrays.stream(retorn.selectPath("declare namespace t='http://gencat.cat/justicia/tta/xmlbeans' .//t:" + element))
				.map(trobat -> trobat.newCursor().getTextValue()).collect(Collectors.joining(","));
	}

	private static int compta(String taula, Object... valors) {
		// taula carries the WHERE clause too, and valors bind its placeholders.
		return jdbc.queryForObject("SELECT COUNT(*) FROM " + taula, Integer.class, valors);
	}

	@Test
	public void elsDosHomesCreenElBean() throws Exception {
		assertNotNull(((TTAAlsbEJBLocalHome) context.lookup("TTAAlsbEJBLocalHome")).create());
	}

	@Test
	public void consultaTMEEnCatalaIEnCastella() throws Exception {
		assertEquals("Certificat d'antecedents penals,Certificat d'\u00faltimes voluntats", valor(envia("consultaTME.xml"), "descripcio"));
		// Swapping the language element from ca to es returns the same codes with Spanish
		// descriptions.
		assertEquals("Certificado de antecedentes penales,Certificado de \u00faltimas voluntades",
				valor(envia("consultaTME.xml", ">ca<", ">es<"), "descripcio"));
	}

	@Test
	public void consultaTMEDUnaTaulaDesconeguda() throws Exception {
		// An unknown table code yields no values, so the answer carries -4 with the Catalan
		// message.
		XmlObject retorn = envia("consultaTME.xml", "TIPUS_SOLLICITUD", "CAP");
		assertEquals("-4", valor(retorn, "codiRetorn"));
		assertEquals("Les dades no s\u00f3n v\u00e0lides o estan incompletes", valor(retorn, "msgError"));
	}

	@Test
	public void consultaVersionsTMELlistaCadaTaula() throws Exception {
		XmlObject retorn = envia("consultaVersionsTME.xml");
		// Tables come in CODITAULA order, and their versions follow the same order.
		assertEquals("ESTAT_SOLLICITUD,TIPUS_SOLLICITUD", valor(retorn, "codiTME"));
		assertEquals("1,2", valor(retorn, "versio"));
	}

	@Test
	public void validacioAccesHistoricIAuditoria() throws Exception {
		// An unknown client gets -1 and leaves no history row.
		assertEquals("-1", valor(envia("consultaTME.xml", "APP_REGISTRE", "DESCONEGUT"), "codiRetorn"));
		assertEquals(0, compta("TTATBHISTORICACCES WHERE CODICLIENT = ?", "DESCONEGUT"));

		int auditories = compta("TTATBAUDITORIA WHERE CODICLIENT = ?", "APP_REGISTRE");
		// A wrong CDA name gives -2, one history row with that code, and one more audit row for
		// the client.
		assertEquals("-2", valor(envia("consultaTME.xml", "CDA_REGISTRE", "CDA_CONSULTA"), "codiRetorn"));
		assertEquals(1, compta("TTATBHISTORICACCES WHERE CODIRETORN = ?", -2));
		assertEquals(auditories + 1, compta("TTATBAUDITORIA WHERE CODICLIENT = ?", "APP_REGISTRE"));

		// Replacing _REGISTRE changes the client code and the CDA name together, so the client is
		// known and matches but lacks permission for creation: -3, logged in history, with no
		// audit row.
		assertEquals("-3", valor(envia("altaSollicitud.xml", "_REGISTRE", "_CONSULTA"), "codiRetorn"));
		assertEquals(1, compta("TTATBHISTORICACCES WHERE CODICLIENT = ? AND CODIRETORN = ?", "APP_CONSULTA", -3));
		assertEquals(0, compta("TTATBAUDITORIA WHERE CODICLIENT = ?", "APP_CONSULTA"));
	}

	@Test
	public void cicleDUnaSollicitud() throws Exception {
		XmlObject alta = envia("altaSollicitud.xml");
		assertEquals("PENDENT", valor(alta, "estat"));
		// Pattern and replacement that put the new id where the sample files hold 1.
		String[] id = {">1<", ">" + valor(alta, "idSollicitud") + "<"};

		XmlObject annexos = envia("altaSollicitudAnnexos.xml", id);
		assertEquals(valor(alta, "idSollicitud") + ",LLIURADA", valor(annexos, "idSollicitud") + "," + valor(annexos, "estat"));
		// The last SRV_ALTA_SOLLICITUD audit row must hold exactly the annex answer's XML text.
		assertEquals(annexos.xmlText(), jdbc.queryForObject("SELECT XMLSORTIDA FROM TTATBAUDITORIA WHERE ID = (SELECT MAX(ID)"
				+ " FROM TTATBAUDITORIA WHERE SERVEI = ?)", String.class, "SRV_ALTA_SOLLICITUD"));

		assertEquals("LLIURADA", valor(envia("consultaEstatSollicitud.xml", id), "estat"));

		XmlObject lliurament = envia("consultaLliurament.xml", id);
		// Fixed expected encodings of the two stored annexes.
		assertEquals("UmVidXQgZGUgbGEgc29swrdsaWNpdHVkIDE=", valor(lliurament, "rebutSollicitud"));
		assertEquals("UmVzdW0gZGUgbGEgc29swrdsaWNpdHVkIDE=", valor(lliurament, "resumSollicitud"));
		// The same id with another NIF gives -5.
		assertEquals("-5", valor(envia("consultaLliurament.xml", id[0], id[1], "12345678Z", "00000000T"), "codiRetorn"));

		assertEquals("0", valor(envia("esborraSollicitud.xml", id), "codiRetorn"));
		// The second delete of the same id finds no row and returns -5.
		assertEquals("-5", valor(envia("esborraSollicitud.xml", id), "codiRetorn"));
	}

	@Test
	public void reglesDeLesSollicituds() throws Exception {
		// An empty NIF fails validation with -4, and the message follows the request language,
		// here Spanish.
		XmlObject error = envia("altaSollicitud.xml", "12345678Z", "", ">ca<", ">es<");
		assertEquals("-4", valor(error, "codiRetorn"));
		assertEquals("Los datos no son v\u00e1lidos o est\u00e1n incompletos", valor(error, "msgError"));

		String id = valor(envia("altaSollicitud.xml"), "idSollicitud");
		// Removing the summary element makes the annex call fail with -4, and afterwards no row
		// with that id remains.
		XmlObject annexos = envia("altaSollicitudAnnexos.xml", ">1<", ">" + id + "<", "<resumSollicitud>.*</resumSollicitud>", "");
		assertEquals("-4", valor(annexos, "codiRetorn"));
		assertEquals(0, compta("TTATBSOLLICITUD WHERE IDSOLLICITUD = ?", Long.valueOf(id)));

		// A non-numeric id comes back as -7, the code that tractaException writes.
		assertEquals("-7", valor(envia("esborraSollicitud.xml", ">1<", ">A<"), "codiRetorn"));
	}
}
