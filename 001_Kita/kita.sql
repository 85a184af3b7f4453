-- Schema der Datenbank kita im Stand vor tableUpdateKl u01-u03 (die Aktualisierung läuft beim ersten Start).
CREATE TABLE global_config (
  id INT NOT NULL PRIMARY KEY
);
INSERT INTO global_config (id) VALUES (1);
CREATE TABLE global_version (
  schluessel VARCHAR(50) NOT NULL PRIMARY KEY,
  wert VARCHAR(255),
  beschreibung VARCHAR(255)
);
CREATE TABLE usr_accounts (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(50) NOT NULL,
  passwort VARCHAR(100) NOT NULL
);
CREATE TABLE usr_rechte (
  userid INT NOT NULL,
  gruppe VARCHAR(50) NOT NULL,
  lesen TINYINT NOT NULL DEFAULT 0,
  schreiben TINYINT NOT NULL DEFAULT 0,
  loeschen TINYINT NOT NULL DEFAULT 0,
  PRIMARY KEY (userid, gruppe)
);
CREATE TABLE bank (
  banknr INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  bank VARCHAR(100),
  iban VARCHAR(50),
  bic VARCHAR(20),
  kitaid INT NOT NULL
);
CREATE TABLE v_config (
  id INT NOT NULL PRIMARY KEY
);
INSERT INTO v_config (id) VALUES (1);
CREATE TABLE v_kontakte (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  kontaktnr VARCHAR(20) NOT NULL DEFAULT '',
  mitglied CHAR(1) NOT NULL DEFAULT '0',
  allgemein CHAR(1) NOT NULL DEFAULT '0',
  spender CHAR(1) NOT NULL DEFAULT '0',
  anrede VARCHAR(50) NOT NULL DEFAULT '',
  name VARCHAR(100) NOT NULL DEFAULT '',
  vorname VARCHAR(100) NOT NULL DEFAULT '',
  firma VARCHAR(100) NOT NULL DEFAULT '',
  strasse VARCHAR(100) NOT NULL DEFAULT '',
  plz VARCHAR(10) NOT NULL DEFAULT '',
  ort VARCHAR(100) NOT NULL DEFAULT '',
  tel VARCHAR(50) NOT NULL DEFAULT '',
  fax VARCHAR(50) NOT NULL DEFAULT '',
  handy VARCHAR(50) NOT NULL DEFAULT '',
  mail VARCHAR(100) NOT NULL DEFAULT '',
  homepage VARCHAR(100) NOT NULL DEFAULT '',
  geburtstag DATE,
  eintrittsdatum DATE,
  kontoinhaber VARCHAR(100) NOT NULL DEFAULT '',
  kontonr VARCHAR(20) NOT NULL DEFAULT '',
  blz VARCHAR(20) NOT NULL DEFAULT '',
  bank VARCHAR(100) NOT NULL DEFAULT '',
  iban VARCHAR(50) NOT NULL DEFAULT '',
  bic VARCHAR(20) NOT NULL DEFAULT '',
  bemerkungen TEXT,
  kategorie INT DEFAULT 0,
  zusatz1 VARCHAR(50) DEFAULT '',
  zusatz2 VARCHAR(50) DEFAULT '',
  zusatz3 VARCHAR(50) DEFAULT '',
  zusatz4 VARCHAR(50) DEFAULT '',
  vertragsnr VARCHAR(50) NOT NULL DEFAULT '',
  vertragsbeginn DATE,
  beitrag DECIMAL(9,2)
);
CREATE TABLE V_ZUWENDUNGSBESCHEID (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  AUSSTELLER VARCHAR(150),
  ZUWENDER VARCHAR(150),
  BETRAG DECIMAL(7, 2),
  BETRAG_IN_BUCHSTABEN VARCHAR(200),
  TAG_DER_ZUWENDUNG DATE,
  ART_DER_ZUWENDUNG VARCHAR(255),
  NICHT_CHECKBOX SMALLINT,
  FINANZAMT VARCHAR(100),
  STNR VARCHAR(50),
  STNR2 VARCHAR(50),
  VOM DATE,
  VOM2 DATE,
  AB DATE,
  JAHRE VARCHAR(50),
  DATUM DATE,
  ORT VARCHAR(50),
  ABSCHNITT_NR VARCHAR(30)
);
CREATE TABLE k_verbindlichkeiten (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100),
  beschreibung TEXT,
  betrag DECIMAL(9,2),
  mwst DECIMAL(9,2),
  mwstprozent DECIMAL(5,2),
  status INT NOT NULL DEFAULT 0,
  datum DATE,
  statusdatum DATE
);
CREATE TABLE a_adress (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  kunde INT, lieferant INT, service INT, allgemein INT,
  kontaktnr VARCHAR(20), orderkontaktnr VARCHAR(20),
  firma VARCHAR(100), gesform INT, branche INT, anrede INT, titel INT, sprache INT,
  vorname VARCHAR(100), name VARCHAR(100), strasse VARCHAR(100), nr VARCHAR(10),
  position VARCHAR(100), abteilung VARCHAR(100), land VARCHAR(50), plz VARCHAR(10), ort VARCHAR(100),
  tel VARCHAR(50), fax VARCHAR(50), handy VARCHAR(50), mail VARCHAR(100), homepage VARCHAR(100),
  bank VARCHAR(100), konto VARCHAR(20), blz VARCHAR(20), bic VARCHAR(20), iban VARCHAR(50),
  logo VARCHAR(255), anredeText VARCHAR(50), steuernr VARCHAR(50),
  geburtstag DATE, aufnahmedatum DATE, firmengruendung DATE, letzterkontakt DATE, naechsterkontakt DATE,
  liefer_name VARCHAR(100), liefer_strasse VARCHAR(100), liefer_nr VARCHAR(10), liefer_land VARCHAR(50),
  liefer_plz VARCHAR(10), liefer_ort VARCHAR(100),
  rechnung_name VARCHAR(100), rechnung_strasse VARCHAR(100), rechnung_nr VARCHAR(10), rechnung_land VARCHAR(50),
  rechnung_plz VARCHAR(10), rechnung_ort VARCHAR(100),
  zahlungsverhalten INT, bemerkung TEXT
);
