-- 主資料庫 (station) 的資料表

-- 抵用券
create table d_voucher (
  store_id    varchar(10) not null default '',
  shift       varchar(9)  not null default '',
  voucher_id  varchar(18) primary key,
  amount      int4        not null default 0,
  used_fg     int4        not null default 0,
  used_time   varchar(19) not null default '',
  employee_id varchar(10) not null default '',
  memo        varchar(40) not null default ''
);

-- 廠商進貨主檔
create table d_prd_in (
  shift         varchar(9)  not null,
  supply_id     varchar(10) not null,
  supply_name   varchar(40) not null default '',
  tax_fg        varchar(4)  not null default '未稅',
  total_amt     int4        not null default 0,
  total_tax     int4        not null default 0,
  invoice       varchar(10) not null default '',
  note          varchar(40) not null default '',
  modify_time   varchar(19) not null default '',
  employee_name varchar(20) not null default '',
  primary key (shift, supply_id)
);

-- 廠商進貨明細檔
create table d_prd_in_detl (
  shift     varchar(9)    not null,
  supply_id varchar(10)   not null,
  tax_fg    varchar(4)    not null,
  seq       int4          not null,
  id        varchar(20)   not null default '',
  name      varchar(40)   not null default '',
  qty       int4          not null default 0,
  price     numeric(10,3) not null default 0,
  amt       int4          not null default 0,
  dot       varchar(10)   not null default '',
  primary key (shift, supply_id, tax_fg, seq)
);

-- 廠商
create table d_prd_supply (
  supply_id   varchar(10) primary key,
  supply_name varchar(40) not null default ''
);

-- 商品 (InvoiceWindow.lookupNameById 的 d_prd_item)
create table d_prd_item (
  id   varchar(20) primary key,
  name varchar(40) not null default ''
);

-- 已鎖定的班別 (DbUtil.isLocked)
create table d_shift_lock (
  shift varchar(9) primary key
);

-- 異動的商品 (DbUtil.touch)
create table d_prd_touch (
  code        varchar(10) not null,
  id          varchar(20) not null,
  modify_time varchar(19) not null default '',
  primary key (code, id)
);

-- 輔助選擇的代碼 (jobs.FieldFetchJob)
create table d_lookup (
  kind  varchar(20) not null,
  value varchar(40) not null,
  memo  varchar(40) not null default '',
  primary key (kind, value)
);

insert into d_prd_supply values ('V001','中油油品'),('V002','台塑石化'),('V003','統一超商物流');
insert into d_prd_item values ('P001','機油 1L'),('P002','雨刷'),('P003','礦泉水');
insert into d_lookup values ('tax_fg','未稅','外加 5% 營業稅'),('tax_fg','含稅','內含營業稅'),('tax_fg','免稅','');
insert into d_prd_in (shift,supply_id,supply_name,tax_fg,total_amt,invoice,modify_time,employee_name) values
  ('115120801','V001','中油油品','含稅',1000,'','2026/12/08 09:00:00','王小明'),
  ('115120901','V002','台塑石化','未稅',0,'','2026/12/09 09:00:00','王小明'),
  ('115121001','V003','統一超商物流','含稅',0,'','2026/12/10 09:00:00','王小明');
insert into d_prd_in_detl values ('115120801','V001','含稅',1,'P001','機油 1L',5,200,1000,'A');
