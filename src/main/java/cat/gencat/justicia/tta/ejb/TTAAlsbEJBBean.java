/*
 * Exposes remote service operations as a stateless session bean. Each public operation takes an
 * XMLBeans request document and returns an XMLBeans response document, and it catches exceptions
 * from its main path so the caller gets an error document instead. Setup runs in two steps:
 * setSessionContext points the bean at a Spring bean factory locator, then onEjbCreate pulls the
 * business objects and the translator's i18n service from that factory. Most operations share one
 * shape: translate the request into DTOs, validate the calling application's access, call a
 * business object, translate the result or error back to XML, then record access history and an
 * audit row. The audit row holds the request and response XML as CLOBs, and the integer code in
 * ResultatDTO drives every branch, with zero meaning success.
 */
package cat.gencat.justicia.tta.ejb;

import cat.gencat.justicia.tta.xmlbeans.TtaAltaSollicitudDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaConsultaVersioTaulesMestresDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaConsultaVersioTaulesMestresRetornDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaaltaSollicitudAnnexosDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaaltaSollicitudRetornDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaconsultaEstatSollicitudDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaconsultaEstatSollicitudRetornDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaconsultaLliuramentDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaconsultaLliuramentRetornDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaconsultaTaulaMestraDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaconsultaTaulaMestraRetornDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaesborraSollicitudDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaesborratSollicitudRetornDocument;

import es.tsystems.common.model.util.LogUtil;
import es.tsystems.common.model.util.Utils;
import es.tsystems.tta.model.bo.MestresBO;
import es.tsystems.tta.model.bo.SollicitudsExternesBO;
import es.tsystems.tta.model.bo.ValidacionsAccesRemotBO;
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
import es.tsystems.tta.util.TraductorAlsbEJBHelper;
import es.tsystems.tta.util.exceptions.TTAGeneralException;

import java.sql.Clob;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.SessionContext;

import net.gencat.justicia.logging.ejb.AbstractStatelessSessionBean;
import net.opentrends.openframe.services.i18n.I18nService;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.springframework.context.access.ContextSingletonBeanFactoryLocator;

/**
 * Stateless bean whose collaborators are held in instance fields, filled once per instance by
 * onEjbCreate or through the setters near the end of the class.
 */
public class TTAAlsbEJBBean extends AbstractStatelessSessionBean {
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Validates application access and writes the access-history and audit-of-calls records used
	 * by most operations.
	 */
	private ValidacionsAccesRemotBO validacionsAccRemotBO;
	/**
	 * Serves master-table queries and the catalogue of master tables.
	 */
	private MestresBO mestresBO;
	/**
	 * Stores, queries and deletes requests, and loads their attachments.
	 */
	private SollicitudsExternesBO sollicitudsExternesBO;
	/**
	 * Converts between the XMLBeans request and response types and the DTOs; built here rather
	 * than fetched, with only its I18nService injected.
	 */
	private TraductorAlsbEJBHelper traductorAlsbEJBHelper;

	/**
	 * Creates a new instance for TTAAlsbEJBBean.
	 * 
	 * @throws CreateException Create Exception.
	 */
	@Override
	public void ejbCreate() throws CreateException {
		super.ejbCreate();
	}

	/**
	 * Requires setSessionContext to have run first, because getBeanFactory depends on the locator
	 * and key set there. Any failure is only logged, so the fields not yet assigned stay null, and
	 * a later operation that uses them fails with a NullPointerException instead of failing here.
	 */
	public void onEjbCreate() {
		try {
			Logger.getLogger(this.getClass()).info("TTAAlsbEJBBean - ejbCreate()");
			this.validacionsAccRemotBO = (ValidacionsAccesRemotBO) this.getBeanFactory().getBean("validacionsAccesRemotBO");
			Logger.getLogger(this.getClass()).info("validacionsAccesRemotBO Ok!");
			this.mestresBO = (MestresBO) this.getBeanFactory().getBean("mestresBO");
			Logger.getLogger(this.getClass()).info("mestresBO Ok!");
			this.sollicitudsExternesBO = (SollicitudsExternesBO) this.getBeanFactory().getBean("sollicitudsExternesBO");
			Logger.getLogger(this.getClass()).info("sollicitudsExternesBO Ok!");
			Logger.getLogger(this.getClass()).info("carregat correctament el ApplicationContext");
			// The translator is created after the business objects, so a lookup failure above also
			// leaves it null.
			this.traductorAlsbEJBHelper = new TraductorAlsbEJBHelper();
			this.traductorAlsbEJBHelper.setI18nService((I18nService) this.getBeanFactory().getBean("i18nService"));
		} catch (Exception be) {
			Logger.getLogger(this.getClass()).error(be);
		}	
	}

	/**
     * setSessionContext
     * @see javax.ejb.SessionBean#setSessionContext(javax.ejb.SessionContext)
     * @param sessionContext param
     */
    @Override
    public void setSessionContext(SessionContext sessionContext)
    {
    	super.setSessionContext(sessionContext);
    	setBeanFactoryLocator(ContextSingletonBeanFactoryLocator.getInstance("classpath*:spring/negoci-beanRefContext.xml"));
    	// Selects which context, among those the locator defines, getBeanFactory returns.
    	setBeanFactoryLocatorKey("serviceLayer-context");
    }

    
	/**
	 * Answers a master-table query. If access validation passes, the translated query goes to
	 * mestresBO with the client code. Either the table content or an error block is put into the
	 * response, and then history and audit are written according to the final code.
	 */
	public TtaconsultaTaulaMestraRetornDocument consultaTME(TtaconsultaTaulaMestraDocument docIn) {		
		ResultatDTO resDTO = new ResultatDTO();
		TtaconsultaTaulaMestraRetornDocument docOut = TtaconsultaTaulaMestraRetornDocument.Factory.newInstance();
		try {
			LogUtil.info(this, " --> Inici consulta taules mestres:"+ Utils.getDate());
			LogUtil.debug(this, "xmlEntrada : \n" + docIn.toString());
			// The application DTO is also needed after the business call, because its client code,
			// description and Cda name feed the history and audit records.
			DadesAplicacioDTO dadesAplicDTO = this.traductorAlsbEJBHelper.obtenirDtoDadesAplicacio(docIn.getTtaconsultaTaulaMestra());
			
			// Validation takes the service code and the language named in the query, so a request
			// without DadesTME fails here and ends in the catch block.
			resDTO = this.validacionsAccRemotBO.validarAccesAplicacio(dadesAplicDTO,	"SRV_CONSULTA_TME", docIn.getTtaconsultaTaulaMestra().getDadesTME().getIdiomaTME());
			
			if (resDTO.getCodiRetorn() == 0){
				DadesTMEDTO dadesTMEDTO = this.traductorAlsbEJBHelper.obtenirDtoDadesConsultaTME(docIn.getTtaconsultaTaulaMestra());
				DadesConsultaTaulaMestraRetornDTO consultaTMERetornDTO = this.mestresBO.consultaTaula(dadesTMEDTO, dadesAplicDTO.getCodiClient());
				// A business-level error with a nonzero code replaces the validation result, so
				// the checks that follow treat it exactly like an access failure.
				if (consultaTMERetornDTO.getDadesError() != null && consultaTMERetornDTO.getDadesError().getCodiRetorn() != 0) {
					resDTO = consultaTMERetornDTO.getDadesError();
				} else {
					docOut.setTtaconsultaTaulaMestraRetorn(this.traductorAlsbEJBHelper.obtenirXmlbeansTaulaMestraRetorn(consultaTMERetornDTO));
				}
			}
			// Overwrites the whole response element with an error block whenever the final code is
			// nonzero, whether the failure came from validation or from the business call.
			if (resDTO.getCodiRetorn() != 0) {
				docOut.setTtaconsultaTaulaMestraRetorn(this.traductorAlsbEJBHelper.obtenirXmlbeansErrorTMERetorn(resDTO));
			}
			// Code -1 skips both records, and code -3 writes history but no audit row. For
			// example, a validation result of -3 yields an error document, one history update with
			// -3, and nothing in the audit table.
			if (resDTO.getCodiRetorn() != -1) {
				this.validacionsAccRemotBO.updateHistoricAcces(resDTO.getCodiRetorn(), dadesAplicDTO.getCodiClient(), "SRV_CONSULTA_TME");
				if (resDTO.getCodiRetorn() != -3) {
					// No graba el XML de salida completo, uno reducido
					String docReduit = retallarInfoXmlRetorn(docOut);
					// The response stored in the audit comes from retallarInfoXmlRetorn, so on
					// success only the status block is kept, not the table rows.
					this.validacionsAccRemotBO.altaAuditoriaCridesServeis(dadesAplicDTO.getCodiClient(),
							dadesAplicDTO.getDescClient(), "SRV_CONSULTA_TME", getClobFromXML(docIn.xmlText()),
							getClobFromXML(docReduit), dadesAplicDTO.getNomCda());
				}
			}
			LogUtil.info(this, " --> Final Consulta Taules Mestes:"+ Utils.getDate());
			LogUtil.info(this, " xmlSortida: \n -> " + docOut.toString());
	
		} catch (Exception e) {
			// Unexpected failures are reported as -7; no history or audit is written from this
			// path.
			resDTO.setCodiRetorn(-7);
			String descError = "";
			String msgError = "";
			if (e != null) {
				if (e.getCause() != null) {
					// descError carries the cause's toString, which holds its class and message,
					// and stays empty when there is no cause.
					descError = e.getCause().toString();
				}
				msgError = e.getMessage();
			}
			resDTO.setDescError(descError);
			resDTO.setMsgError(msgError);
			
			LogUtil.error(this,"Error consultaTME");

			docOut.setTtaconsultaTaulaMestraRetorn(this.traductorAlsbEJBHelper.obtenirXmlbeansErrorTMERetorn(resDTO));
		}
		return docOut;
	}

	
	
	/**
	 * Validates access, then hands the translated request to validaIDesaSollicitud, which
	 * validates and stores it. It returns either the creation result or an error block, and it
	 * audits the full response, unlike consultaTME.
	 */
	public TtaaltaSollicitudRetornDocument altaSollicitud(TtaAltaSollicitudDocument docIn) {
		ResultatDTO resDTO = new ResultatDTO();
		TtaaltaSollicitudRetornDocument docOut = TtaaltaSollicitudRetornDocument.Factory.newInstance();
		try {		
			LogUtil.info(this, " --> Inici alta sol\u00b7licituds (validaci\u00f3):"+ Utils.getDate());
			LogUtil.debug(this, "xmlEntrada : \n" + docIn.toString());
			DadesAplicacioDTO dadesAplicDTO = this.traductorAlsbEJBHelper.obtenirDtoDadesAplicacio(docIn.getTtaAltaSollicitud());
			
			// The language comes from the request's own DadesSollicitud, so that element must be
			// present before validation can run.
			resDTO = this.validacionsAccRemotBO.validarAccesAplicacio(dadesAplicDTO,"SRV_ALTA_SOLLICITUD", docIn.getTtaAltaSollicitud().getSollicitud().getDadesSollicitud().getCodiIdiomaSollicitud());
			
			if (resDTO.getCodiRetorn() == 0){
				DadesSollicitudDTO dadesSollicitudDTO = this.traductorAlsbEJBHelper.obtenirDtoDadesAlta(docIn.getTtaAltaSollicitud());
				DadesAltaSollicitudRetornDTO altaRetornDTO = this.sollicitudsExternesBO.validaIDesaSollicitud(dadesSollicitudDTO);
				if (altaRetornDTO.getDadesError() != null && altaRetornDTO.getDadesError().getCodiRetorn() != 0) {
					resDTO = altaRetornDTO.getDadesError();
				} else {
					docOut.setTtaaltaSollicitudRetorn(this.traductorAlsbEJBHelper.obtenirXmlbeansAltaRetorn(altaRetornDTO));
				}
			}

			if (resDTO.getCodiRetorn() != 0) {
				docOut.setTtaaltaSollicitudRetorn(this.traductorAlsbEJBHelper.obtenirXmlbeansErrorAltaRetorn(resDTO));
			}
			if (resDTO.getCodiRetorn() != -1) {
				// Actualitzam l'historic de controls d'acces
				this.validacionsAccRemotBO.updateHistoricAcces(resDTO.getCodiRetorn(), dadesAplicDTO.getCodiClient(), "SRV_ALTA_SOLLICITUD");
				if (resDTO.getCodiRetorn() != -3) {
					// Generam un registre a la taula d'auditoria de crides
					this.validacionsAccRemotBO.altaAuditoriaCridesServeis(dadesAplicDTO.getCodiClient(),
							dadesAplicDTO.getDescClient(), "SRV_ALTA_SOLLICITUD", getClobFromXML(docIn.xmlText()),
							getClobFromXML(docOut.xmlText()), dadesAplicDTO.getNomCda());
				}
			}
			LogUtil.info(this, " --> Final alta sol\u00b7licituds (validaci\u00f3):"	+ Utils.getDate());
			LogUtil.info(this, " xmlSortida: \n -> " + docOut.toString());
		} catch (Exception e) {
			resDTO.setCodiRetorn(-7);
			// Falls back to a fixed Catalan message when the exception has none, so the error
			// document always carries some text.
			if (e.getMessage() != null){
				resDTO.setMsgError(e.getMessage());
			} else {
				resDTO.setMsgError("S'ha produ\u00eft un error desconegut durant la validaci\u00f3 de dades");
			}
			LogUtil.error(this, " Error altaSollicitud ");
			// Unlike the other handlers, this one also logs the exception object itself, not just
			// a label.
			LogUtil.error(this, e);
			docOut.setTtaaltaSollicitudRetorn(this.traductorAlsbEJBHelper.obtenirXmlbeansErrorAltaRetorn(resDTO));
		}
		return docOut;
	}
		
	/**
	 * Loads the attachments of an already created request. It does no access validation and no
	 * history update. The response is built in place on the element created up front, and the
	 * existing audit row for the client is updated with the response rather than a new row being
	 * added.
	 */
	public TtaaltaSollicitudRetornDocument altaSollicitudAnnexos(TtaaltaSollicitudAnnexosDocument docIn) {
		// Armem el missatge de sortida
		TtaaltaSollicitudRetornDocument docOut = TtaaltaSollicitudRetornDocument.Factory.newInstance();
		// Created before the try so both catch blocks can attach a DadesError element to the same
		// response.
		TtaaltaSollicitudRetornDocument.TtaaltaSollicitudRetorn ttaaltaSollicitudRetorn = docOut.addNewTtaaltaSollicitudRetorn();
		DadesSollicitudAnnexosDTO dadesSollicitudAnnexosDTO = new DadesSollicitudAnnexosDTO();

		try {
			LogUtil.info(this, " --> Inici alta sol\u00b7licituds (bolcat de fitxers annexos):" + Utils.getDate());
			LogUtil.debug(this, "xmlEntrada : \n" + docIn.toString());
		
			// The DTO is reassigned here, so if translation fails it is still the empty instance
			// and the clean-up delete below works with whatever id that holds.
			dadesSollicitudAnnexosDTO = this.traductorAlsbEJBHelper.obtenirDtoDadesAnnexos(docIn.getTtaaltaSollicitudAnnexos());
			RetornAltaSollicitudDTO retornAltaSollicitudRetornDTO = this.sollicitudsExternesBO.altaAnnexosSollicitud(dadesSollicitudAnnexosDTO);
			this.traductorAlsbEJBHelper.obtenirXmlbeansSollicitudAnnexosRetorn(retornAltaSollicitudRetornDTO, ttaaltaSollicitudRetorn);

			// Get el client per Audit
			String codiClient = this.sollicitudsExternesBO.obtenirCodiClient(Long.valueOf(dadesSollicitudAnnexosDTO.getIdSollicitud()));
			
			// Modificam el registre de la taula d'auditoria de crides
			this.validacionsAccRemotBO.modificaAuditoriaCridesServeis(codiClient, getClobFromXML(docOut.xmlText()));
			
			LogUtil.info(this, " --> Final alta sol\u00b7licituds (bolcat de fitxers annexos):" + Utils.getDate());
			LogUtil.info(this, " xmlSortida: \n -> " + docOut.toString());
			
		} catch (TTAGeneralException e) {
			// On a business exception the error is added to the response, then the request is
			// deleted so it does not stay stored without its attachments. A failing delete is only
			// logged, and the error response is still returned.
			TtaaltaSollicitudRetornDocument.TtaaltaSollicitudRetorn.DadesError error = ttaaltaSollicitudRetorn.addNewDadesError();
			this.traductorAlsbEJBHelper.tractaTTAGeneralException(error, e);
			// elimina la sol·licitud si el bolcat ha fallat
			try {
				this.sollicitudsExternesBO.esborrarSollicitud(Long.valueOf(dadesSollicitudAnnexosDTO.getIdSollicitud()));
			} catch (Exception ex) {
				LogUtil.error("Error esborrant Sol\u00b7licitud quan el bolcat ha fallat");
			}
		} catch (Exception e) {
			TtaaltaSollicitudRetornDocument.TtaaltaSollicitudRetorn.DadesError error = ttaaltaSollicitudRetorn.addNewDadesError();		
			// Other exceptions go through tractaException but get the same clean-up delete.
			this.traductorAlsbEJBHelper.tractaException(error, e);
			// elimina la sol·licitud si el bolcat ha fallat
			try {
				this.sollicitudsExternesBO.esborrarSollicitud(Long.valueOf(dadesSollicitudAnnexosDTO.getIdSollicitud()));
			} catch (Exception ex) {
				LogUtil.error("Error esborrant Sol\u00b7licitud quan el bolcat ha fallat");
			}
		}
		return docOut;
	}
	
	/**
	 * Deletes a request by the id in the document, with no access validation, history or audit.
	 * Success is reported only by setting the return code to "0" after the delete returns.
	 */
	public TtaesborratSollicitudRetornDocument esborraSollicitud(TtaesborraSollicitudDocument docIn) {
		// Armem el missatge de sortida
		TtaesborratSollicitudRetornDocument docOut = TtaesborratSollicitudRetornDocument.Factory.newInstance();
		TtaesborratSollicitudRetornDocument.TtaesborratSollicitudRetorn ttaesborratSollicitudRetorn = docOut.addNewTtaesborratSollicitudRetorn();
		TtaesborratSollicitudRetornDocument.TtaesborratSollicitudRetorn.DadesRetorn retorn = ttaesborratSollicitudRetorn.addNewDadesRetorn();

        // Starts empty so the error logs can still be built when reading the id fails.
        String idSollicitud = "";
		try {
			LogUtil.info(this, " --> Inici esborrat sol\u00b7licitud:" + Utils.getDate());
			LogUtil.debug(this, "xmlEntrada : \n" + docIn.toString());
		
			idSollicitud = docIn.getTtaesborraSollicitud().getIdSollicitud();
			// A non-numeric id makes Long.valueOf throw NumberFormatException, which reaches the
			// generic handler.
			this.sollicitudsExternesBO.esborrarSollicitud(Long.valueOf(idSollicitud));
			retorn.setCodiRetorn("0");
			LogUtil.info(this, " xmlSortida: \n -> " + docOut.toString());
			
		} catch (TTAGeneralException e) {
			// Both handlers write into the DadesRetorn element created before the try, so the
			// response always keeps that element.
			this.traductorAlsbEJBHelper.tractaTTAGeneralException(retorn, e);
			LogUtil.error(this, " Error esborrat sol\u00b7licitud amb idSollicitud" + idSollicitud);
		} catch (Exception e) {
			this.traductorAlsbEJBHelper.tractaException(retorn, e);
			LogUtil.error(this, " Error esborrat sol\u00b7licitud amb idSollicitud" + idSollicitud);
		}		
		return docOut;
	}
		
	/**
	 * Returns delivery data for a request after access validation, using both the query data and
	 * the requester data from the same document. Unlike the others, it writes no start or end log.
	 */
	public TtaconsultaLliuramentRetornDocument consultaLliuramentSollicitud(TtaconsultaLliuramentDocument docIn) {
		ResultatDTO resDTO = new ResultatDTO();
		TtaconsultaLliuramentRetornDocument docOut = TtaconsultaLliuramentRetornDocument.Factory.newInstance();
		try {
			DadesAplicacioDTO dadesAplicDTO = this.traductorAlsbEJBHelper.obtenirDtoDadesAplicacio(docIn.getTtaconsultaLliurament());
			resDTO = this.validacionsAccRemotBO.validarAccesAplicacio(dadesAplicDTO, "SRV_CONSULTA_LLIURAMENT", docIn.getTtaconsultaLliurament().getDadesConsulta().getIdiomaConsulta()); 
			
			if (resDTO.getCodiRetorn() == 0){
				DadesConsultaDTO dadesConsultaDTO = this.traductorAlsbEJBHelper.obtenirDtoDadesConsulta(docIn.getTtaconsultaLliurament());
				DadesSollicitantDTO dadesSollicitantDTO = this.traductorAlsbEJBHelper.obtenirDtoDadesSollicitant(docIn.getTtaconsultaLliurament());
				DadesConsultaLliuramentRetornDTO consultaLliuramentRetornDto = this.sollicitudsExternesBO.consultaDadesLliurament(dadesConsultaDTO, dadesSollicitantDTO);
				
				if (consultaLliuramentRetornDto.getDadesError() != null && consultaLliuramentRetornDto.getDadesError().getCodiRetorn() != 0) {
					resDTO = consultaLliuramentRetornDto.getDadesError();
				} else {
					docOut.setTtaconsultaLliuramentRetorn(this.traductorAlsbEJBHelper.obtenirXmlbeansConsultaLliuramentRetorn(consultaLliuramentRetornDto));
				}
				// Nested inside the success branch because the failed-validation case builds its
				// error response in the else branch below.
				if (resDTO.getCodiRetorn() != 0) {
					docOut.setTtaconsultaLliuramentRetorn(this.traductorAlsbEJBHelper.obtenirXmlbeansErrorConsultaLliuramentRetorn(resDTO));
				}
			}else{
				docOut.setTtaconsultaLliuramentRetorn(this.traductorAlsbEJBHelper.obtenirXmlbeansErrorConsultaLliuramentRetorn(resDTO));
			}
			// Per a l'auditoria de sortida es treuen el rebut i el resum de la sol·licitud
			TtaconsultaLliuramentRetornDocument docOutTmp = TtaconsultaLliuramentRetornDocument.Factory.newInstance();
			docOutTmp.setTtaconsultaLliuramentRetorn(docOut.getTtaconsultaLliuramentRetorn());
			docOut.getTtaconsultaLliuramentRetorn().setRebutSollicitud(null);
			docOut.getTtaconsultaLliuramentRetorn().setResumSollicitud(null);
			
			// Same history and audit rules as the other operations: -1 skips both, and -3 keeps
			// history only.
			if (resDTO.getCodiRetorn() != -1) {
				this.validacionsAccRemotBO.updateHistoricAcces(resDTO.getCodiRetorn(), dadesAplicDTO.getCodiClient(), "SRV_CONSULTA_LLIURAMENT");
				if (resDTO.getCodiRetorn() != -3) {
					this.validacionsAccRemotBO.altaAuditoriaCridesServeis(dadesAplicDTO.getCodiClient(),
							dadesAplicDTO.getDescClient(), "SRV_CONSULTA_LLIURAMENT", getClobFromXML(docIn.xmlText()),
							getClobFromXML(docOut.xmlText()), dadesAplicDTO.getNomCda());
				}
			}
			// Retornam el document a partir de la copia feta abans de l'auditoria
			docOut.setTtaconsultaLliuramentRetorn(docOutTmp.getTtaconsultaLliuramentRetorn());
			
		} catch (Exception e) {
			// An exception after the receipt and summary were cleared still replaces the whole
			// response with an error block, so no partial data is returned.
			resDTO.setCodiRetorn(-7);
			String descError = "";
			String msgError = "";
			if (e != null) {
				if (e.getCause() != null) {
					descError = e.getCause().toString();
				}
				msgError = e.getMessage();
			}
			resDTO.setDescError(descError);
			resDTO.setMsgError(msgError);
			
			LogUtil.error(this, " Error consultaLliurament ");

			docOut.setTtaconsultaLliuramentRetorn(this.traductorAlsbEJBHelper.obtenirXmlbeansErrorConsultaLliuramentRetorn(resDTO));
		}
		return docOut;
	}
	
	/**
	 * Reports a request's status after access validation. The query is translated straight into a
	 * Ttatbsollicitud instance and passed to consultaEstat, and the response is then built and
	 * audited like the master-table query but with the full output XML.
	 */
	public TtaconsultaEstatSollicitudRetornDocument consultaEstatSollicitud(TtaconsultaEstatSollicitudDocument docIn) {
		ResultatDTO resDTO = new ResultatDTO();
		TtaconsultaEstatSollicitudRetornDocument docOut = TtaconsultaEstatSollicitudRetornDocument.Factory.newInstance();

		try {
			LogUtil.info(this, " --> Inici Consulta Estat Sol\u00b7licitud Remota):" + Utils.getDate());
			LogUtil.debug(this, "xmlEntrada : \n" + docIn.toString());

			DadesAplicacioDTO dadesAplicDTO = this.traductorAlsbEJBHelper.obtenirDtoDadesAplicacio(docIn.getTtaconsultaEstatSollicitud());
			resDTO = this.validacionsAccRemotBO.validarAccesAplicacio(dadesAplicDTO, "SRV_CONSULTA_ESTAT_SOL", docIn.getTtaconsultaEstatSollicitud().getDadesConsulta().getIdiomaConsulta());

			if (resDTO.getCodiRetorn() == 0){
				Ttatbsollicitud dadesSollicitudDTO =  this.traductorAlsbEJBHelper.obtenirDtoDadesConsultaEstat(docIn.getTtaconsultaEstatSollicitud());
				DadesConsultaEstatSollicitudRetornDTO consultaEstatRetornDto = this.sollicitudsExternesBO.consultaEstat(dadesSollicitudDTO);					
				// A nonzero error code from consultaEstat takes over resDTO, which selects the
				// error response and is the code stored in history.
				if (consultaEstatRetornDto.getDadesError() != null && consultaEstatRetornDto.getDadesError().getCodiRetorn() != 0) {
					resDTO = consultaEstatRetornDto.getDadesError();
				} else {
					docOut.setTtaconsultaEstatSollicitudRetorn(this.traductorAlsbEJBHelper.obtenirXmlbeansConsultaEstatRetorn(consultaEstatRetornDto));
				}
			}

			if (resDTO.getCodiRetorn() != 0) {
				docOut.setTtaconsultaEstatSollicitudRetorn(this.traductorAlsbEJBHelper.obtenirXmlbeansErrorConsultaEstatRetorn(resDTO));
			}
			
			if (resDTO.getCodiRetorn() != -1) {
				this.validacionsAccRemotBO.updateHistoricAcces(resDTO.getCodiRetorn(), dadesAplicDTO.getCodiClient(), "SRV_CONSULTA_ESTAT_SOL");
				if (resDTO.getCodiRetorn() != -3) {
					this.validacionsAccRemotBO.altaAuditoriaCridesServeis(dadesAplicDTO.getCodiClient(),
							dadesAplicDTO.getDescClient(), "SRV_CONSULTA_ESTAT_SOL", getClobFromXML(docIn.xmlText()),
							getClobFromXML(docOut.xmlText()), dadesAplicDTO.getNomCda());
				}
			}
			
			LogUtil.info(this, " --> Final Consulta Estat Sol\u00b7licitud Remota:" + Utils.getDate());
			LogUtil.info(this, " xmlSortida: \n -> " + docOut.toString());
			
		} catch (Exception e) {
			// Unexpected failures become -7 here as in the other query operations.
			resDTO.setCodiRetorn(-7);
			String descError = "";
			String msgError = "";
			if (e != null) {
				if (e.getCause() != null) {
					descError = e.getCause().toString();
				}
				msgError = e.getMessage();
			}
			resDTO.setDescError(descError);
			resDTO.setMsgError(msgError);
			
			LogUtil.error(this, " Error consultaEstatSollicitud ");
			docOut.setTtaconsultaEstatSollicitudRetorn(this.traductorAlsbEJBHelper.obtenirXmlbeansErrorConsultaEstatRetorn(resDTO));
		}
		return docOut;
	}

	/**
	 * Lists the catalogue of master tables. The return element is created first and filled on
	 * success, but it is replaced wholesale by an error element on any nonzero code.
	 */
	public TtaConsultaVersioTaulesMestresRetornDocument consultaVersionsTME(TtaConsultaVersioTaulesMestresDocument docIn) {
		TtaConsultaVersioTaulesMestresRetornDocument docOut = TtaConsultaVersioTaulesMestresRetornDocument.Factory.newInstance();
		TtaConsultaVersioTaulesMestresRetornDocument.TtaConsultaVersioTaulesMestresRetorn retorn = 
				docOut.addNewTtaConsultaVersioTaulesMestresRetorn();
		ResultatDTO resDTO = new ResultatDTO();
		try {
			LogUtil.info(this, " --> Inici Consulta Versio de les taules Mestres Remota):"	+ Utils.getDate());
			LogUtil.debug(this, "xmlEntrada : \n" + docIn.toString());

			DadesAplicacioDTO dadesAplicDTO = this.traductorAlsbEJBHelper.obtenirDtoDadesAplicacio(docIn.getTtaConsultaVersioTaulesMestres());
			// Passes null as the language, since this request carries no language field.
			resDTO = this.validacionsAccRemotBO.validarAccesAplicacio(dadesAplicDTO, "SRV_CONSULTA_VERSIONS_TME", null);
			if (resDTO.getCodiRetorn() == 0) {
				// Receives the catalogue of master tables from mestresBO, then the translator
				// turns the list into the XML listing.
				List<Ttavwcataleg> catalegList = this.mestresBO.obtenirCatalegTaulesMestres();
				retorn.setLlistatTaulesTME(this.traductorAlsbEJBHelper.obtenirXmlbeansLlistatTaules(catalegList));
			}
			if (resDTO.getCodiRetorn() != 0) {
				docOut.setTtaConsultaVersioTaulesMestresRetorn(this.traductorAlsbEJBHelper.obtenirXmlbeansErrorTTARetorn(resDTO));
			}
			if (resDTO.getCodiRetorn() != -1) {
				this.validacionsAccRemotBO.updateHistoricAcces(resDTO.getCodiRetorn(), dadesAplicDTO.getCodiClient(), "SRV_CONSULTA_VERSIONS_TME");
				if (resDTO.getCodiRetorn() != -3) {
					this.validacionsAccRemotBO.altaAuditoriaCridesServeis(dadesAplicDTO.getCodiClient(),
							dadesAplicDTO.getDescClient(), "SRV_CONSULTA_VERSIONS_TME", getClobFromXML(docIn.xmlText()),
							getClobFromXML(docOut.xmlText()), dadesAplicDTO.getNomCda());
				}
			}
			LogUtil.info(this, " --> Final Consulta Versio de les taules Mestres Remota:" + Utils.getDate());
			LogUtil.info(this, " xmlSortida: \n -> " + docOut.toString());
			
		} catch (Exception e) {			
			// This operation reports unexpected failures as -6 rather than -7.
			resDTO.setCodiRetorn(-6);
			String descError = "";
			String msgError = "";
			if (e != null) {
				if (e.getCause() != null) {
					descError = e.getCause().toString();
				}
				msgError = e.getMessage();
			}
			resDTO.setDescError(descError);
			resDTO.setMsgError(msgError);
			LogUtil.error(this,"Error consultaTTA");
			docOut.setTtaConsultaVersioTaulesMestresRetorn(this.traductorAlsbEJBHelper.obtenirXmlbeansErrorTTARetorn(resDTO));
		}
		return docOut;
	}
	
	/**
	 * @param retornTME TtaconsultaTaulaMestraRetornDocument
	 * @return String
	 */
	private String retallarInfoXmlRetorn(TtaconsultaTaulaMestraRetornDocument retornTME) {
		if (retornTME.getTtaconsultaTaulaMestraRetorn().getDadesError().getCodiRetorn().equals("0")){
			return retornTME.getTtaconsultaTaulaMestraRetorn().getDadesError().xmlText();
		}else{
			return retornTME.xmlText();
		}
	}
	
	/**
	 * @param xmlText String
	 * @return Clob
	 */
	private Clob getClobFromXML(String xmlText){
		return Hibernate.createClob(xmlText);
	}

	public ValidacionsAccesRemotBO getValidacionsAccesRemotBO() {
		return validacionsAccRemotBO;
	}

	/**
	 * The setters let collaborators be replaced after onEjbCreate. sollicitudsExternesBO has no
	 * setter, so it comes only from the bean factory.
	 */
	public void setValidacionsAccesRemotBO(ValidacionsAccesRemotBO validacionsAccRemotBO) {
		this.validacionsAccRemotBO = validacionsAccRemotBO;
	}

	public void setMestresBO(MestresBO mestresBO) {
		this.mestresBO = mestresBO;
	}

	public MestresBO getMestresBO() {
		return mestresBO;
	}

	/**
	 * Sets the same field that onEjbCreate fills, so a translator set here bypasses the i18n
	 * injection done there.
	 */
	public void setTraductorEJB(TraductorAlsbEJBHelper traductorEJB) {
		this.traductorAlsbEJBHelper = traductorEJB;
	}

	public TraductorAlsbEJBHelper getTraductorEJB() {
		return traductorAlsbEJBHelper;
	}
	
	
}
