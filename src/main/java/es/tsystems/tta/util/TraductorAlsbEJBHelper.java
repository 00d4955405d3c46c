/*
 * Translates between the XMLBeans documents of the service and the DTOs the BOs use. Request
 * builders copy matching properties with BeanUtils.copyProperties into a new DTO. Answer builders
 * create the XML document, attach a dadesError block through omplirResultat, and then copy or add
 * the data. Success answers pass an empty ResultatDTO, so their code is "0" with no message, while
 * error builders pass the BO's result as it is. The two exception handlers need i18nService, set
 * through setI18nService beforehand.
 */
package es.tsystems.tta.util;

import cat.gencat.justicia.tta.xmlbeans.Peticio;
import cat.gencat.justicia.tta.xmlbeans.Resultat;
import cat.gencat.justicia.tta.xmlbeans.TtaAltaSollicitudDocument.TtaAltaSollicitud;
import cat.gencat.justicia.tta.xmlbeans.TtaConsultaVersioTaulesMestresRetornDocument.TtaConsultaVersioTaulesMestresRetorn;
import cat.gencat.justicia.tta.xmlbeans.TtaConsultaVersioTaulesMestresRetornDocument.TtaConsultaVersioTaulesMestresRetorn.LlistatTaulesTME;
import cat.gencat.justicia.tta.xmlbeans.TtaaltaSollicitudAnnexosDocument.TtaaltaSollicitudAnnexos;
import cat.gencat.justicia.tta.xmlbeans.TtaaltaSollicitudRetornDocument.TtaaltaSollicitudRetorn;
import cat.gencat.justicia.tta.xmlbeans.TtaconsultaEstatSollicitudDocument.TtaconsultaEstatSollicitud;
import cat.gencat.justicia.tta.xmlbeans.TtaconsultaEstatSollicitudRetornDocument.TtaconsultaEstatSollicitudRetorn;
import cat.gencat.justicia.tta.xmlbeans.TtaconsultaLliuramentDocument.TtaconsultaLliurament;
import cat.gencat.justicia.tta.xmlbeans.TtaconsultaLliuramentRetornDocument.TtaconsultaLliuramentRetorn;
import cat.gencat.justicia.tta.xmlbeans.TtaconsultaTaulaMestraDocument.TtaconsultaTaulaMestra;
import cat.gencat.justicia.tta.xmlbeans.TtaconsultaTaulaMestraRetornDocument.TtaconsultaTaulaMestraRetorn;
import cat.gencat.justicia.tta.xmlbeans.TtaconsultaTaulaMestraRetornDocument.TtaconsultaTaulaMestraRetorn.ValorTME;

import es.tsystems.tta.model.dto.Ttatbsollicitud;
import es.tsystems.tta.model.dto.Ttavwcataleg;
import es.tsystems.tta.model.dto.ext.DadesAltaSollicitudRetornDTO;
import es.tsystems.tta.model.dto.ext.DadesAplicacioDTO;
import es.tsystems.tta.model.dto.ext.DadesConsultaDTO;
import es.tsystems.tta.model.dto.ext.DadesConsultaEstatSollicitudRetornDTO;
import es.tsystems.tta.model.dto.ext.DadesConsultaLliuramentRetornDTO;
import es.tsystems.tta.model.dto.ext.DadesConsultaTaulaMestraRetornDTO;
import es.tsystems.tta.model.dto.ext.DadesSollicitantDTO;
import es.tsystems.tta.model.dto.ext.DadesSollicitudAnnexosDTO;
import es.tsystems.tta.model.dto.ext.DadesSollicitudDTO;
import es.tsystems.tta.model.dto.ext.DadesTMEDTO;
import es.tsystems.tta.model.dto.ext.ResultatDTO;
import es.tsystems.tta.model.dto.ext.RetornAltaSollicitudDTO;
import es.tsystems.tta.util.exceptions.TTAGeneralException;

import java.util.List;
import java.util.Map;

import net.opentrends.openframe.services.i18n.I18nService;

import org.apache.xmlbeans.XmlCalendar;
import org.springframework.beans.BeanUtils;

public class TraductorAlsbEJBHelper {

	/**
	 * Read only by the exception handlers; the BOs localize their own results.
	 */
	private I18nService i18nService;

	public void setI18nService(I18nService i18nService) {
		this.i18nService = i18nService;
	}

	public DadesAplicacioDTO obtenirDtoDadesAplicacio(Peticio peticio) {
		DadesAplicacioDTO dadesAplicacio = new DadesAplicacioDTO();
		// BeanUtils copies each property readable on the source and writable on the DTO under the
		// same name, and skips properties without a match.
		BeanUtils.copyProperties(peticio.getDadesAplicacio(), dadesAplicacio);
		return dadesAplicacio;
	}

	public DadesTMEDTO obtenirDtoDadesConsultaTME(TtaconsultaTaulaMestra peticio) {
		DadesTMEDTO dadesTME = new DadesTMEDTO();
		BeanUtils.copyProperties(peticio.getDadesTME(), dadesTME);
		return dadesTME;
	}

	public TtaconsultaTaulaMestraRetorn obtenirXmlbeansTaulaMestraRetorn(DadesConsultaTaulaMestraRetornDTO consulta) {
		// Starts from the error builder with a fresh ResultatDTO, which gives code "0". It then
		// adds one ValorTME per map entry in the map's iteration order, which MestresBO makes code
		// order.
		TtaconsultaTaulaMestraRetorn retorn = obtenirXmlbeansErrorTMERetorn(new ResultatDTO());
		for (Map.Entry<String, String> valor : consulta.getValors().entrySet()) {
			ValorTME valorTME = retorn.addNewValorTME();
			valorTME.setCodi(valor.getKey());
			valorTME.setDescripcio(valor.getValue());
		}
		return retorn;
	}

	public TtaconsultaTaulaMestraRetorn obtenirXmlbeansErrorTMERetorn(ResultatDTO resultat) {
		// The given result, for example -4 with its message, becomes the dadesError block, and no
		// values are added.
		TtaconsultaTaulaMestraRetorn retorn = TtaconsultaTaulaMestraRetorn.Factory.newInstance();
		omplirResultat(retorn.addNewDadesError(), resultat);
		return retorn;
	}

	public LlistatTaulesTME obtenirXmlbeansLlistatTaules(List<Ttavwcataleg> cataleg) {
		// Unlike the other answers, this list carries no dadesError block; each catalogue row
		// becomes one TaulaTME entry in list order.
		LlistatTaulesTME llistat = LlistatTaulesTME.Factory.newInstance();
		for (Ttavwcataleg taula : cataleg) {
			LlistatTaulesTME.TaulaTME taulaTME = llistat.addNewTaulaTME();
			taulaTME.setCodiTME(taula.getCodiTaula());
			taulaTME.setVersio(taula.getVersio());
		}
		return llistat;
	}

	public TtaConsultaVersioTaulesMestresRetorn obtenirXmlbeansErrorTTARetorn(ResultatDTO resultat) {
		TtaConsultaVersioTaulesMestresRetorn retorn = TtaConsultaVersioTaulesMestresRetorn.Factory.newInstance();
		omplirResultat(retorn.addNewDadesError(), resultat);
		return retorn;
	}

	public DadesSollicitudDTO obtenirDtoDadesAlta(TtaAltaSollicitud peticio) {
		DadesSollicitudDTO dadesSollicitud = new DadesSollicitudDTO();
		// The client code comes from the application block. The two copies that follow overwrite
		// any property of the same name, so the applicant block, copied last, wins on a name that
		// both blocks have.
		dadesSollicitud.setCodiClient(peticio.getDadesAplicacio().getCodiClient());
		BeanUtils.copyProperties(peticio.getSollicitud().getDadesSollicitud(), dadesSollicitud);
		BeanUtils.copyProperties(peticio.getSollicitud().getDadesSollicitant(), dadesSollicitud);
		return dadesSollicitud;
	}

	public TtaaltaSollicitudRetorn obtenirXmlbeansAltaRetorn(DadesAltaSollicitudRetornDTO alta) {
		TtaaltaSollicitudRetorn retorn = TtaaltaSollicitudRetorn.Factory.newInstance();
		// Delegates, so creation and annex answers share the same code-0 block and property copy.
		obtenirXmlbeansSollicitudAnnexosRetorn(alta, retorn);
		return retorn;
	}

	public TtaaltaSollicitudRetorn obtenirXmlbeansErrorAltaRetorn(ResultatDTO resultat) {
		TtaaltaSollicitudRetorn retorn = TtaaltaSollicitudRetorn.Factory.newInstance();
		omplirResultat(retorn.addNewDadesError(), resultat);
		return retorn;
	}

	public DadesSollicitudAnnexosDTO obtenirDtoDadesAnnexos(TtaaltaSollicitudAnnexos peticio) {
		DadesSollicitudAnnexosDTO annexos = new DadesSollicitudAnnexosDTO();
		// Copies from the request document itself rather than from a nested block.
		BeanUtils.copyProperties(peticio, annexos);
		return annexos;
	}

	public void obtenirXmlbeansSollicitudAnnexosRetorn(RetornAltaSollicitudDTO alta, TtaaltaSollicitudRetorn retorn) {
		// The error block is added first with code 0, and copyProperties then sets idSollicitud
		// and estat by name on the XML answer.
		omplirResultat(retorn.addNewDadesError(), new ResultatDTO());
		BeanUtils.copyProperties(alta, retorn);
	}

	public Ttatbsollicitud obtenirDtoDadesConsultaEstat(TtaconsultaEstatSollicitud peticio) {
		Ttatbsollicitud sollicitud = new Ttatbsollicitud();
		// Long.valueOf throws NumberFormatException when the id text is not a number, before any
		// query runs.
		sollicitud.setIdSollicitud(Long.valueOf(peticio.getDadesConsulta().getIdSollicitud()));
		sollicitud.setCodiClient(peticio.getDadesAplicacio().getCodiClient());
		sollicitud.setCodiIdioma(peticio.getDadesConsulta().getIdiomaConsulta());
		return sollicitud;
	}

	public TtaconsultaEstatSollicitudRetorn obtenirXmlbeansConsultaEstatRetorn(DadesConsultaEstatSollicitudRetornDTO estat) {
		// Starts as a code-0 answer. The copy fills id and state, and dataAlta is set on its own
		// as an XmlCalendar built from the Date.
		TtaconsultaEstatSollicitudRetorn retorn = obtenirXmlbeansErrorConsultaEstatRetorn(new ResultatDTO());
		BeanUtils.copyProperties(estat, retorn);
		retorn.setDataAlta(new XmlCalendar(estat.getDataAlta()));
		return retorn;
	}

	public TtaconsultaEstatSollicitudRetorn obtenirXmlbeansErrorConsultaEstatRetorn(ResultatDTO resultat) {
		TtaconsultaEstatSollicitudRetorn retorn = TtaconsultaEstatSollicitudRetorn.Factory.newInstance();
		omplirResultat(retorn.addNewDadesError(), resultat);
		return retorn;
	}

	public DadesConsultaDTO obtenirDtoDadesConsulta(TtaconsultaLliurament peticio) {
		DadesConsultaDTO consulta = new DadesConsultaDTO();
		BeanUtils.copyProperties(peticio.getDadesConsulta(), consulta);
		return consulta;
	}

	public DadesSollicitantDTO obtenirDtoDadesSollicitant(TtaconsultaLliurament peticio) {
		DadesSollicitantDTO sollicitant = new DadesSollicitantDTO();
		BeanUtils.copyProperties(peticio.getDadesSollicitant(), sollicitant);
		return sollicitant;
	}

	public TtaconsultaLliuramentRetorn obtenirXmlbeansConsultaLliuramentRetorn(DadesConsultaLliuramentRetornDTO lliurament) {
		// Starts as a code-0 answer, then copies the id and the annex documents by name.
		TtaconsultaLliuramentRetorn retorn = obtenirXmlbeansErrorConsultaLliuramentRetorn(new ResultatDTO());
		BeanUtils.copyProperties(lliurament, retorn);
		return retorn;
	}

	public TtaconsultaLliuramentRetorn obtenirXmlbeansErrorConsultaLliuramentRetorn(ResultatDTO resultat) {
		TtaconsultaLliuramentRetorn retorn = TtaconsultaLliuramentRetorn.Factory.newInstance();
		omplirResultat(retorn.addNewDadesError(), resultat);
		return retorn;
	}

	public void tractaTTAGeneralException(Resultat resultat, TTAGeneralException e) {
		// The code is the exception's codiError as text, and the message is looked up with the
		// exception message as key and a null language; TTAGeneralException(-5, "error-5") gives
		// "-5" and the text for "error-5".
		resultat.setCodiRetorn(String.valueOf(e.getCodiError()));
		resultat.setMsgError(this.i18nService.getMessage(e.getMessage(), null));
	}

	public void tractaException(Resultat resultat, Exception e) {
		// Any other exception is reported as -7: descError holds e.toString(), which is the class
		// name and message, and msgError holds the text for key "error-7".
		resultat.setCodiRetorn("-7");
		resultat.setDescError(e.toString());
		resultat.setMsgError(this.i18nService.getMessage("error-7", null));
	}

	private void omplirResultat(Resultat xml, ResultatDTO resultat) {
		// The int code is written as text, so -4 becomes "-4"; a null description or message
		// leaves that element out.
		xml.setCodiRetorn(String.valueOf(resultat.getCodiRetorn()));
		if (resultat.getDescError() != null) {
			xml.setDescError(resultat.getDescError());
		}
		if (resultat.getMsgError() != null) {
			xml.setMsgError(resultat.getMsgError());
		}
	}
}
