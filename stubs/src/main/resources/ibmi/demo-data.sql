-- Stand-in for the IBM i: small demo data set for the H2 database of ibmi/schema.sql. Not part of the program.
-- Dates are system dates YYMMDD counted from the day the database is loaded (DEMO_DATE(days)), so the plan
-- always shows orders in the coming weeks. Order year is 26.
CREATE ALIAS DEMO_DATE FOR "com.pelladex.stubs.ibmi.IbmiStandIn.demoDate";

-- Factories: 01 with related factory 02 (same library), 03 adds only the stock of 01
INSERT INTO TABST01F (TSTSTA, TSTDES, TSTSTACOR, TSTSOLGIA, TSTLIB) VALUES
	('01', 'Stabilimento Nord', '02', '', ''),
	('02', 'Stabilimento Sud', '', '', ''),
	('03', 'Deposito conto lavoro', '01', 'X', '');
INSERT INTO TABST02F (TSTDEP, TSTDES, TSTSTA) VALUES
	('M1', 'Magazzino Nord', '01'),
	('M2', 'Magazzino Sud', '02');

INSERT INTO TABEL0FF (KEYTAB, TDECOS, TSTREC) VALUES
	('ARR', 'Arredi finiti', 0),
	('LEG', 'Legname', 0),
	('FER', 'Ferramenta', 0),
	('VER', 'Vernici e colle', 0);

-- Products (ATIPAR '1') and materials ('5'); M4000 is not warehouse-managed, M9000 is cancelled
INSERT INTO ARTIC01F (ACDART, ADESCR, ADESAG, AUMACQ, ACDLIN, AFORAB, AFAMIG, ASTATO, AMAGSN, ARRSN, AESPLO, ATIPAR) VALUES
	('P1000', 'Tavolo rovere', ' 160x90', 'PZ', 'FUST01', 0, 'ARR', 0, 'S', 'S', 'N', '1'),
	('P2000', 'Sedia rovere', '', 'PZ', '', 0, 'ARR', 0, 'S', 'S', 'N', '1'),
	('P3000', 'Gamba tornita', ' h72', 'PZ', 'FUST01', 200004, 'ARR', 0, 'S', 'S', 'N', '1'),
	('M1000', 'Pannello rovere', ' 2 mq', 'PZ', '', 200001, 'LEG', 0, 'S', 'N', 'S', '5'),
	('M2000', 'Vite 4x40', '', 'PZ', '', 0, 'FER', 0, 'S', 'S', 'S', '5'),
	('M3000', 'Vernice trasparente', '', 'LT', '', 200003, 'VER', 0, 'S', 'N', 'S', '5'),
	('M4000', 'Colla vinilica', '', 'KG', '', 200002, 'VER', 0, 'N', 'N', 'N', '5'),
	('M9000', 'Pannello abete', ' (annullato)', 'PZ', '', 200001, 'LEG', 1, 'S', 'N', 'N', '5');
INSERT INTO ARTIC02E (ACDART, AORDPR, AUMMAG, AQTINI, AQTENT, AQTUSC, AQTIMP, AQTORD, ACOEFA1, ACOEFV1, ASCMIN, ALOTEC) VALUES
	('P1000', 'OP', 'PZ', 15, 30, 28, 35, 30, 0, 0, 5, 10),
	('P2000', 'OP', 'PZ', 20, 40, 35, 50, 50, 0, 2, 10, 20),
	('P3000', 'OE', 'PZ', 50, 200, 130, 150, 100, 0, 0, 0, 100),
	('M1000', 'OF', 'MQ', 140, 300, 250, 95, 440, 2, 0, 20, 50),
	('M2000', 'OA', 'PZ', 2000, 11000, 9200, 240, 6000, 0, 0, 0, 5000),
	('M3000', 'OI', 'LT', 310, 250, 145, 5, 0, 0, 0, 10, 0),
	('M4000', 'OF', 'KG', 0, 0, 0, 0, 0, 0, 0, 0, 0),
	('M9000', 'OF', 'MQ', 0, 0, 0, 0, 0, 2, 0, 0, 0);
INSERT INTO ARTIC03E (ACDART) VALUES ('P1000'), ('P2000'), ('P3000'), ('M1000'), ('M2000'), ('M3000');

-- Reorder levels and unit multipliers (M2000 is priced per 100 pieces, P2000 sold in pairs)
INSERT INTO VENDIC0F (KEYVEN, VIVRIO, VSTATO) VALUES ('M2000', 3000, 0), ('P2000', 10, 0), ('M4000', 5, 0);
INSERT INTO TABPQ00F (TPRART, TPRQTA, TPRQTV, TPRQTM, TPRSTA) VALUES
	('M2000', 100, 0, 0, 0),
	('P2000', 0, 2, 0, 0);

-- Stock per warehouse (initial, in, out)
INSERT INTO STODE00F (STDART, STDDEP, STDINI, STDENT, STDUSC) VALUES
	('P1000', 'M1', 10, 30, 28), ('P1000', 'M2', 5, 0, 0),
	('P2000', 'M1', 20, 40, 35),
	('P3000', 'M1', 0, 200, 120), ('P3000', 'M2', 50, 0, 10),
	('M1000', 'M1', 100, 300, 250), ('M1000', 'M2', 40, 0, 0),
	('M2000', 'M1', 2000, 10000, 9000), ('M2000', 'M2', 0, 1000, 200),
	('M3000', 'M1', 10, 50, 45), ('M3000', 'M2', 300, 200, 100);

-- Accounts: customers (type 1), suppliers (type 2); 200003 is the intercompany supplier, 200005 is old
INSERT INTO PIANO01E (PCODIC, PRAGSO, PCONOB, PFI101, PSTATO, PTIPCO) VALUES
	(100001, 'Arredi Rossi srl', 'N', 'N', 0, 1),
	(100002, 'Casa Bella spa', 'N', 'N', 0, 1),
	(200001, 'Legnami Bianchi spa', 'N', 'S', 0, 2),
	(200002, 'Ferramenta Verdi snc', 'N', 'N', 0, 2),
	(200003, 'Stabilimento Sud (intercompany)', 'N', 'N', 0, 2),
	(200004, 'Torneria Neri', 'N', 'N', 0, 2),
	(200005, 'Segheria Gialli', 'S', 'N', 0, 2);
INSERT INTO PIANO02F (PCODIC, PINGAT, PINDIR, PLOCAL, PPRVIN, PCODAP, PCODPCL) VALUES
	(100001, 'N', 'Via Roma 1', 'Milano', 'MI', 20121, ''),
	(100002, 'N', 'Corso Italia 20', 'Torino', 'TO', 10121, ''),
	(200001, 'N', 'Via dei Boschi 5', 'Belluno', 'BL', 32100, 'CL-4411'),
	(200002, 'N', 'Via Garibaldi 12', 'Brescia', 'BS', 25121, ''),
	(200003, 'S', 'Zona industriale 3', 'Bari', 'BA', 70123, ''),
	(200004, 'N', 'Via Artigiani 8', 'Udine', 'UD', 33100, ''),
	(200005, 'N', 'Via Vecchia 2', 'Trento', 'TN', 38121, '');
INSERT INTO PIANO03F (PCODIC) VALUES (100001), (100002), (200001), (200002), (200003), (200004), (200005);

-- Registries: customer/supplier (OI intercompany, OA open order, OX not real, PC preorder) and production (OE external)
INSERT INTO REGISO0F (RTIPOR, RDESCR, RMAGSN, RPREORD, RCLIFO, RORDAP, RDEPOP, RDEPOA, RTRAINT) VALUES
	('OC', 'Ordine cliente', 'S', 'N', 'C', 'F', NULL, 'M1', 'N'),
	('PC', 'Preordine cliente', 'N', 'S', 'C', 'F', NULL, 'M1', 'N'),
	('OF', 'Ordine fornitore', 'S', 'N', 'F', 'F', NULL, 'M1', 'N'),
	('OA', 'Ordine aperto fornitore', 'S', 'N', 'F', 'C', NULL, 'M1', 'N'),
	('OI', 'Ordine intercompany', 'S', 'N', 'F', 'F', 'M2', 'M1', 'S'),
	('OX', 'Previsione acquisto', 'N', 'N', 'F', 'F', NULL, 'M1', 'N');
INSERT INTO REGISC0F (RTIPOR, RDESCR, RMAGSN, RPREORD, RORDES, RDPPPA, RDPPPP) VALUES
	('OP', 'Ordine di produzione', 'S', 'N', '0', 'M1', 'M1'),
	('OE', 'Lavorazione esterna', 'S', 'N', '1', 'M1', 'M1');

-- Orders: headers, ORDIN03F, rows (OTPRIG 2/3 product rows, 4 component rows)
INSERT INTO ORDIN01F (OTIPOR, OANNO, ONUMOR, OPROG, OSTATO, OSALSN, OCDDEP) VALUES
	('OC', 26, 1, 0, 0, 'N', 'M1'), ('OC', 26, 2, 0, 0, 'N', 'M2'), ('PC', 26, 1, 0, 0, 'N', 'M1'),
	('OF', 26, 1, 0, 0, 'N', 'M1'), ('OF', 26, 2, 0, 0, 'N', 'M1'), ('OF', 26, 3, 0, 0, 'N', 'M1'),
	('OA', 26, 1, 0, 0, 'N', 'M1'), ('OX', 26, 1, 0, 0, 'N', 'M1'), ('OI', 26, 1, 0, 0, 'N', 'M2'),
	('OP', 26, 1, 0, 0, 'N', 'M1'), ('OP', 26, 2, 0, 0, 'N', 'M1'), ('OE', 26, 1, 0, 0, 'N', 'M1');
INSERT INTO ORDIN03F (OTIPOR, OANNO, ONUMOR) SELECT OTIPOR, OANNO, ONUMOR FROM ORDIN01F;
INSERT INTO ORDIN07F (OTIPOR, OANNO, ONUMOR, OPROG, OCODCL, OCLIFO, OTPRIG, OCDART, ODESAR, ODATCS, OQTORD, OQTCON, OPREZZ, OPERS1, OPERS2, OPERS3, OSALSN, OSTATO, OCDDER, ORFCLI, ORFCL1, ODISUN) VALUES
	('OC', 26, 1, 10, 100001, 'C', 2, 'P1000', 'Tavolo rovere 160x90', DEMO_DATE(10), 20, 0, 450.00, 10, 0, 0, 'N', 0, 'M1', 'ROSSI 12/26', '', 0),
	('OC', 26, 1, 20, 100001, 'C', 2, 'P2000', 'Sedia rovere', DEMO_DATE(17), 40, 0, 85.00, 10, 0, 0, 'N', 0, 'M1', 'ROSSI 12/26', '', 0),
	('OC', 26, 2, 10, 100002, 'C', 2, 'P2000', 'Sedia rovere', DEMO_DATE(9), 10, 0, 90.00, 0, 0, 0, 'N', 0, 'M2', 'CB-77', '', 0),
	('OC', 26, 2, 20, 100002, 'C', 2, 'P3000', 'Gamba tornita h72', DEMO_DATE(12), 30, 0, 9.00, 0, 0, 0, 'N', 0, 'M2', 'CB-77', '', 0),
	('PC', 26, 1, 10, 100002, 'C', 2, 'P1000', 'Tavolo rovere 160x90', DEMO_DATE(30), 15, 0, 470.00, 0, 0, 0, 'N', 0, 'M1', 'CB-PRE', '', 0),
	('OF', 26, 1, 10, 200001, 'F', 2, 'M1000', 'Pannello rovere 2 mq', DEMO_DATE(5), 100, 40, 25.00, 5, 0, 0, 'N', 0, 'M1', '', '', 0),
	('OF', 26, 1, 20, 200001, 'F', 2, 'M1000', 'Pannello rovere 2 mq', DEMO_DATE(19), 60, 0, 25.00, 5, 2, 0, 'N', 0, 'M1', '', '', 0),
	('OF', 26, 2, 10, 200002, 'F', 2, 'M2000', 'Vite 4x40', DEMO_DATE(12), 1000, 0, 5.00, 0, 0, 0, 'N', 0, 'M1', '', '', 0),
	('OF', 26, 2, 20, 200002, 'F', 2, 'M4000', 'Colla vinilica', DEMO_DATE(12), 10, 0, 4.20, 0, 0, 0, 'N', 0, 'M1', '', '', 0),
	('OF', 26, 3, 10, 200001, 'F', 2, 'M1000', 'Pannello rovere 2 mq', DEMO_DATE(-5), 50, 50, 24.00, 0, 0, 0, 'S', 0, 'M1', '', '', 0),
	('OF', 26, 3, 20, 200001, 'F', 2, 'M1000', 'Pannello rovere 2 mq', DEMO_DATE(3), 30, 0, 24.00, 0, 0, 0, 'N', 1, 'M1', '', '', 0),
	('OA', 26, 1, 10, 200002, 'F', 2, 'M2000', 'Vite 4x40', DEMO_DATE(40), 5000, 0, 4.50, 0, 0, 0, 'N', 0, 'M1', '', '', 0),
	('OX', 26, 1, 10, 200001, 'F', 2, 'M1000', 'Pannello rovere 2 mq', DEMO_DATE(45), 80, 0, 25.00, 0, 0, 0, 'N', 0, 'M1', '', '', 0),
	('OI', 26, 1, 10, 200003, 'F', 2, 'M3000', 'Vernice trasparente', DEMO_DATE(8), 200, 0, 12.00, 0, 0, 0, 'N', 0, 'M1', '', '', 0),
	('OI', 26, 1, 15, 200003, 'F', 2, 'M3000', 'Vernice trasparente', DEMO_DATE(8), -200, 0, 12.00, 0, 0, 0, 'N', 0, 'M2', '', '', 0),
	('OP', 26, 1, 10, 0, 'P', 2, 'P1000', 'Tavolo rovere 160x90', DEMO_DATE(14), 30, 0, 0, 0, 0, 0, 'N', 0, 'M1', '', '', 0),
	('OP', 26, 1, 20, 0, 'P', 4, 'M1000', 'Pannello rovere 2 mq', DEMO_DATE(7), 60, 0, 0, 0, 0, 0, 'N', 0, 'M1', '', '', 2),
	('OP', 26, 1, 30, 0, 'P', 4, 'M2000', 'Vite 4x40', DEMO_DATE(7), 240, 0, 0, 0, 0, 0, 'N', 0, 'M1', '', '', 8),
	('OP', 26, 1, 40, 0, 'P', 4, 'P3000', 'Gamba tornita h72', DEMO_DATE(7), 120, 0, 0, 0, 0, 0, 'N', 0, 'M1', '', '', 4),
	('OP', 26, 2, 10, 0, 'P', 2, 'P2000', 'Sedia rovere', DEMO_DATE(21), 50, 0, 0, 0, 0, 0, 'N', 0, 'M1', '', '', 0),
	('OP', 26, 2, 20, 0, 'P', 4, 'M1000', 'Pannello rovere 2 mq', DEMO_DATE(16), 25, 0, 0, 0, 0, 0, 'N', 0, 'M1', '', '', 0.5),
	('OP', 26, 2, 30, 0, 'P', 4, 'M3000', 'Vernice trasparente', DEMO_DATE(16), 5, 0, 0, 0, 0, 0, 'N', 0, 'M1', '', '', 0.1),
	('OE', 26, 1, 10, 200004, 'P', 3, 'P3000', 'Gamba tornita h72', DEMO_DATE(21), 100, 0, 3.50, 0, 0, 0, 'N', 0, 'M1', '', '', 0),
	('OE', 26, 1, 20, 200004, 'P', 4, 'M1000', 'Pannello rovere 2 mq', DEMO_DATE(10), 10, 0, 0, 0, 0, 0, 'N', 0, 'M1', '', '', 0.1);
INSERT INTO JAVAIMPOP (TIPORD, ANNORD, NUMORD, STARTDATE, STARTTIME, DUEDATE, DUETIME) VALUES
	('OP', 26, 1, DATEADD(DAY, 7, CURRENT_DATE), TIME '08:00:00', DATEADD(DAY, 14, CURRENT_DATE), TIME '17:00:00'),
	('OP', 26, 2, DATEADD(DAY, 16, CURRENT_DATE), TIME '08:00:00', DATEADD(DAY, 21, CURRENT_DATE), TIME '12:00:00'),
	('OE', 26, 1, DATEADD(DAY, 10, CURRENT_DATE), TIME '08:00:00', DATEADD(DAY, 21, CURRENT_DATE), TIME '17:00:00');

-- Prices: plain (VENDIESF) and with quantity bands (PRZQT00F, M2000 per 100 pieces)
INSERT INTO VENDIESF (V1CLI, V1CART, VDAT11, VDAT22, VSTAT, V2PFIA, VSCO11, VSCO22) VALUES
	(200001, 'M1000', DEMO_DATE(-200), DEMO_DATE(165), 0, 25.00, 5, 0),
	(200001, 'M1000', DEMO_DATE(-565), DEMO_DATE(-201), 0, 23.50, 5, 0),
	(200005, 'M1000', DEMO_DATE(-300), DEMO_DATE(65), 0, 22.00, 0, 0),
	(200002, 'M4000', DEMO_DATE(-100), DEMO_DATE(265), 0, 4.20, 0, 0),
	(200003, 'M3000', DEMO_DATE(-100), DEMO_DATE(265), 0, 12.00, 0, 0),
	(200004, 'P3000', DEMO_DATE(-100), DEMO_DATE(265), 0, 3.50, 3, 0);
INSERT INTO PRZQT00F (PQCONT, PQART, PQDAT1, PQDAT2, PQQTA1, PQQTA2, PQSTAT, PQPREZ, PQSCO1, PQSCO2) VALUES
	(200002, 'M2000', DEMO_DATE(-100), DEMO_DATE(265), 0, 999.99, 0, 6.00, 0, 0),
	(200002, 'M2000', DEMO_DATE(-100), DEMO_DATE(265), 1000, 4999.99, 0, 5.00, 0, 0),
	(200002, 'M2000', DEMO_DATE(-100), DEMO_DATE(265), 5000, 9999999.99, 0, 4.50, 2, 0);

-- Purchase history (the last two rows are left out by LastBought: document type 5, cancelled)
INSERT INTO STAFO00E (SFCODI, SFCODA, SFDTDO, SFQTA, SFISCO, SFSTAT, SFTIRI, SFTIDO, SMEDVL) VALUES
	(200001, 'M1000', DEMO_DATE(-30), 80, 1900.00, 0, 2, 1, 0),
	(200001, 'M1000', DEMO_DATE(-90), 100, 2350.00, 0, 2, 1, 0),
	(200005, 'M1000', DEMO_DATE(-400), 50, 1100.00, 0, 2, 1, 0),
	(200002, 'M2000', DEMO_DATE(-20), 5000, 225.00, 0, 2, 1, 0),
	(200002, 'M2000', DEMO_DATE(-75), 2000, 100.00, 0, 2, 1, 0),
	(200003, 'M3000', DEMO_DATE(-15), 150, 1800.00, 0, 2, 1, 0),
	(200002, 'M2000', DEMO_DATE(-10), 1000, 50.00, 0, 2, 5, 0),
	(200001, 'M1000', DEMO_DATE(-5), 20, 500.00, 1, 2, 1, 0);

-- Notes: one item note, one supplier note
INSERT INTO JARTNO0F (CODE, NOTE, LASTMODIFY) VALUES ('M1000', 'Controllare la venatura al ricevimento.', CURRENT_TIMESTAMP);
INSERT INTO JFORNO0F (CODE, NOTE, LASTMODIFY) VALUES (200001, 'Consegne solo al mattino, preavviso di 48 ore.', CURRENT_TIMESTAMP);

DROP ALIAS DEMO_DATE;
