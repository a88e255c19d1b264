#!/usr/bin/env bash
# Creates the cgrates database, the bms user that application.yml names, and the stand-in tables of
# stubs/cgrates/stordb.sql in the local MariaDB (root, empty password). Safe to run again.
set -euo pipefail
cd "$(dirname "$0")/.."
mysql -uroot -h127.0.0.1 -P3306 <<'SQL'
CREATE DATABASE IF NOT EXISTS cgrates DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'bms'@'localhost' IDENTIFIED BY 'bms_pass';
CREATE USER IF NOT EXISTS 'bms'@'127.0.0.1' IDENTIFIED BY 'bms_pass';
GRANT ALL PRIVILEGES ON cgrates.* TO 'bms'@'localhost';
GRANT ALL PRIVILEGES ON cgrates.* TO 'bms'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
mysql -uroot -h127.0.0.1 -P3306 cgrates < stubs/cgrates/stordb.sql
