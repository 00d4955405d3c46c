INSERT INTO TTATBCLIENT VALUES ('APP_REGISTRE', 'Registre de sol·licituds', 'CDA_REGISTRE');
INSERT INTO TTATBCLIENT VALUES ('APP_CONSULTA', 'Consulta de taules mestres', 'CDA_CONSULTA');
INSERT INTO TTATBPERMIS VALUES ('APP_REGISTRE', 'SRV_CONSULTA_TME'), ('APP_REGISTRE', 'SRV_CONSULTA_VERSIONS_TME'),
	('APP_REGISTRE', 'SRV_ALTA_SOLLICITUD'), ('APP_REGISTRE', 'SRV_CONSULTA_ESTAT_SOL'), ('APP_REGISTRE', 'SRV_CONSULTA_LLIURAMENT'),
	('APP_CONSULTA', 'SRV_CONSULTA_TME');
INSERT INTO TTATBVALORTME VALUES ('TIPUS_SOLLICITUD', 'ANTECEDENTS', 'ca', 'Certificat d''antecedents penals', 2),
	('TIPUS_SOLLICITUD', 'ANTECEDENTS', 'es', 'Certificado de antecedentes penales', 2),
	('TIPUS_SOLLICITUD', 'VOLUNTATS', 'ca', 'Certificat d''últimes voluntats', 2),
	('TIPUS_SOLLICITUD', 'VOLUNTATS', 'es', 'Certificado de últimas voluntades', 2),
	('ESTAT_SOLLICITUD', 'PENDENT', 'ca', 'Pendent de lliurament', 1), ('ESTAT_SOLLICITUD', 'PENDENT', 'es', 'Pendiente de entrega', 1),
	('ESTAT_SOLLICITUD', 'LLIURADA', 'ca', 'Lliurada', 1), ('ESTAT_SOLLICITUD', 'LLIURADA', 'es', 'Entregada', 1);
