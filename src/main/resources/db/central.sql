-- 中心資料庫 (背景作業連接), 由 scripts/setup-db.sh 建立資料庫後以 psql 執行

\connect pos_data
create table s_station (station_id varchar(10) primary key, station_stnid varchar(10), station_stnid_new varchar(10));
create table s_station_list (kind varchar(10), station_id varchar(10), primary key (kind, station_id));
insert into s_station values ('HHA01','0101','A0101');
insert into s_station_list values ('elin','HHA01'),('igas','HHA01'),('rfid','HHA01'),('igas','HHA02');
grant select on all tables in schema public to sa;

\connect elin_data

\connect formosa_data
create table s_station (station_id varchar(10) primary key, station_stnid varchar(10), station_stnid_new varchar(10));
create table s_station_list (kind varchar(10), station_id varchar(10), primary key (kind, station_id));
insert into s_station values ('HHA01','0101','A0101');
insert into s_station_list values ('elin','HHA01'),('igas','HHA01'),('rfid','HHA01');

\connect igas_data

\connect inv_data
create table s_station (id varchar(10) primary key, soft_version varchar(60) not null default '', mark varchar(14) not null default '');
insert into s_station values ('HHA01','/opt/station',''),('HHA02','/opt/station',''),('HHA03','/opt/station','');

\connect rfid_data

\connect salary_data
create table s_salary_report (id varchar(10) primary key, name varchar(20));
create table s_salary (employee_id varchar(10), month varchar(7), amount int4, primary key (employee_id, month));
insert into s_salary_report values ('R01','月薪資表');
insert into s_salary values ('A01','2026/11',32000);

\connect xdata
create table s_station (station_id varchar(10) primary key, station_stnid varchar(10), station_stnid_new varchar(10));
insert into s_station values ('HHA01','0101','A0101');
