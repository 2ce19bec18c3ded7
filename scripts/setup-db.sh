#!/usr/bin/env bash
# Creates the program's databases in the local PostgreSQL (run as root or as postgres).
set -euo pipefail
cd "$(dirname "$0")/.."
psql_as_postgres() {
  if [ "$(id -un)" = postgres ]; then psql -v ON_ERROR_STOP=1 -q "$@"; else runuser -u postgres -- psql -v ON_ERROR_STOP=1 -q "$@"; fi
}
psql_as_postgres -c "alter user postgres password 'postgres'"
psql_as_postgres -c "drop database if exists station" -c "create database station"
psql_as_postgres -d station < src/main/resources/db/schema.sql
