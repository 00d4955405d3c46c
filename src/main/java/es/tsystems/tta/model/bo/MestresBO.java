/*
 * Reads master-table data through JDBC on the given DataSource: the coded values of one table in
 * one language, and the catalogue of tables with their versions. Results go back in DTOs, and a
 * lookup that finds no values adds a localized -4 error.
 */
package es.tsystems.tta.model.bo;

import es.tsystems.tta.model.dto.Ttavwcataleg;
import es.tsystems.tta.model.dto.ext.DadesConsultaTaulaMestraRetornDTO;
import es.tsystems.tta.model.dto.ext.DadesTMEDTO;
import es.tsystems.tta.model.dto.ext.ResultatDTO;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.opentrends.openframe.services.i18n.I18nService;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

public class MestresBO {

	private JdbcTemplate jdbcTemplate;
	private I18nService i18nService;

	public MestresBO(DataSource dataSource, I18nService i18nService) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
		this.i18nService = i18nService;
	}

	public DadesConsultaTaulaMestraRetornDTO consultaTaula(DadesTMEDTO dadesTME, String codiClient) {
		Map<String, String> valors = new LinkedHashMap<String, String>();
		// Rows come ordered by CODI and the LinkedHashMap keeps that order, so codes reach the
		// answer sorted; a repeated CODI keeps the later description.
		for (Map<String, Object> fila : this.jdbcTemplate.queryForList(
				"SELECT CODI, DESCRIPCIO FROM TTATBVALORTME WHERE CODITAULA = ? AND IDIOMA = ? ORDER BY CODI",
				dadesTME.getCodiTME(), dadesTME.getIdiomaTME())) {
			valors.put((String) fila.get("CODI"), (String) fila.get("DESCRIPCIO"));
		}
		DadesConsultaTaulaMestraRetornDTO retorn = new DadesConsultaTaulaMestraRetornDTO();
		retorn.setValors(valors);
		// An unknown table or language gives an empty map, which is still set; the message comes
		// from key "error-4" in the requested language.
		if (valors.isEmpty()) {
			ResultatDTO error = new ResultatDTO();
			error.setCodiRetorn(-4);
			error.setMsgError(this.i18nService.getMessage("error-4", dadesTME.getIdiomaTME()));
			retorn.setDadesError(error);
		}
		return retorn;
	}

	public List<Ttavwcataleg> obtenirCatalegTaulesMestres() {
		// BeanPropertyRowMapper fills codiTaula from CODITAULA and versio from VERSIO by
		// case-insensitive name.
		return this.jdbcTemplate.query("SELECT CODITAULA, VERSIO FROM TTAVWCATALEG ORDER BY CODITAULA",
				BeanPropertyRowMapper.newInstance(Ttavwcataleg.class));
	}
}
