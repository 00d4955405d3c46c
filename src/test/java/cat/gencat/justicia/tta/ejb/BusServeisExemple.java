package cat.gencat.justicia.tta.ejb;

import java.io.File;
import java.lang.reflect.Method;

import javax.naming.InitialContext;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Plays the service bus: deploys the bean in the embedded EJB container (jndi.properties), creates
 * it through both homes and sends it each XML request named on the command line.
 */
public class BusServeisExemple {

	/** Calls the operation of the bean that takes this request document. */
	public static XmlObject envia(TTAAlsbEJBRemote bean, XmlObject peticio) throws Exception {
		for (Method operacio : TTAAlsbEJBRemote.class.getDeclaredMethods()) {
			if (operacio.getParameterTypes()[0].isInstance(peticio)) {
				return (XmlObject) operacio.invoke(bean, peticio);
			}
		}
		throw new IllegalArgumentException("Cap operaci\u00f3 no pren " + peticio.schemaType());
	}

	public static void main(String[] args) throws Exception {
		InitialContext context = new InitialContext();
		TTAAlsbEJBRemote bean = ((TTAAlsbEJBRemoteHome) context.lookup("TTAAlsbEJBRemoteHome")).create();
		System.out.println("Local: " + ((TTAAlsbEJBLocalHome) context.lookup("TTAAlsbEJBLocalHome")).create());
		for (String fitxer : args) {
			System.out.println("== " + fitxer);
			System.out.println(envia(bean, XmlObject.Factory.parse(new File(fitxer))).xmlText(new XmlOptions().setSavePrettyPrint()));
		}
		context.close();
	}
}
