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
  id      varchar(20) primary key,
  name    varchar(40) not null default '',
  on_sale varchar(5)  not null default 'FALSE'
);
comment on column d_prd_item.id is '商品編號';
comment on column d_prd_item.name is '名稱';
comment on column d_prd_item.on_sale is '特價中';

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
insert into d_prd_item values ('P001','機油 1L','TRUE'),('P002','雨刷','FALSE'),('P003','礦泉水','FALSE');
insert into d_lookup values ('tax_fg','未稅','外加 5% 營業稅'),('tax_fg','含稅','內含營業稅'),('tax_fg','免稅','');
insert into d_prd_in (shift,supply_id,supply_name,tax_fg,total_amt,invoice,modify_time,employee_name) values
  ('115120801','V001','中油油品','含稅',1000,'','2026/12/08 09:00:00','王小明'),
  ('115120901','V002','台塑石化','未稅',0,'','2026/12/09 09:00:00','王小明'),
  ('115121001','V003','統一超商物流','含稅',0,'','2026/12/10 09:00:00','王小明');
insert into d_prd_in_detl values ('115120801','V001','含稅',1,'P001','機油 1L',5,200,1000,'A');

-- 資料維護 (app.entryform.EntryForm) 的資料表; 欄位標題取自註解: 標題#輔助名稱(輸入模式)|說明

-- 操作員 (密碼欄位以操作員編號為金鑰加密, invoice.CipherUtil)
create table d_operator (
  id       varchar(10) primary key,
  name     varchar(20) not null default '',
  password varchar(64) not null default '',
  card_pin varchar(64) not null default '',
  level    varchar(1)  not null default 'C',
  active   varchar(1)  not null default 'Y'
);
comment on column d_operator.id is '操作員編號(u)';
comment on column d_operator.name is '姓名';
comment on column d_operator.password is '密碼';
comment on column d_operator.card_pin is '卡片密碼';
comment on column d_operator.level is '操作等級(u)|A=主管,B=組長,C=員工';
comment on column d_operator.active is '啟用|N=否,Y=是';
insert into d_operator values
  ('A01','王小明','Y5cniFLx0R3DZxb5519rCA==','vCXoPpUpmQwCCgOnM1SfCw==','A','Y'),
  ('C01','李小華','gJBliT+3tTPm/p62WGYf2A==','vIVUuVxm8VsSPEOzK0O/ZQ==','C','Y');

-- RFID 卡
create table rfid (
  id         varchar(16) primary key,
  plate      varchar(10) not null default '',
  start_date varchar(10) not null default '',
  customer   varchar(20) not null default '',
  address    varchar(60) not null default '',
  active     int4        not null default 1
);
comment on column rfid.id is '卡號(u)';
comment on column rfid.plate is '車號(u)';
comment on column rfid.start_date is '啟用日期#date(c)|yyyy/MM/dd';
comment on column rfid.customer is '客戶';
comment on column rfid.address is '地址#address';
comment on column rfid.active is '使用中|0=否,1=是';
insert into rfid values ('R0001','ABC-1234','2026/01/05','大同貨運','台北市中山區',1),
  ('R0002','XYZ-5678','2026/03/10','宏達交通','新北市板橋區',0);

-- 商品詢價
create table d_prd_iq (
  id        varchar(10) primary key,
  item_id   varchar(40) not null default '',
  item_name varchar(40) not null default '',
  qty       int4        not null default 0,
  memo      varchar(40) not null default ''
);
comment on column d_prd_iq.id is '詢價單號(u)';
comment on column d_prd_iq.item_id is '商品編號#v_prd_item';
comment on column d_prd_iq.item_name is '名稱';
comment on column d_prd_iq.qty is '數量(i)';
comment on column d_prd_iq.memo is '說明#mcombo:iq_memo';
insert into d_prd_iq values ('Q001','P001','機油 1L',10,'');

-- 贈品商品
create table s_ns_gift_product (
  gift_id      varchar(10) primary key,
  product      varchar(40) not null default '',
  product_name varchar(40) not null default '',
  points       int4        not null default 0
);
comment on column s_ns_gift_product.gift_id is '贈品編號(u)';
comment on column s_ns_gift_product.product is '商品#v_prd_item';
comment on column s_ns_gift_product.product_name is '名稱';
comment on column s_ns_gift_product.points is '點數(i)';
insert into s_ns_gift_product values ('G001','P003','礦泉水',50);

-- 洗車統計
create table d_wash_ns_total (
  shift      varchar(9)  primary key,
  wash_count int4        not null default 0,
  amount     int4        not null default 0,
  memo       varchar(40) not null default ''
);
comment on column d_wash_ns_total.shift is '班別#shift';
comment on column d_wash_ns_total.wash_count is '洗車次數(i)';
comment on column d_wash_ns_total.amount is '金額(i)';
comment on column d_wash_ns_total.memo is '備註#combo:wash_memo';
insert into d_wash_ns_total values ('115120901',12,2400,''),('115121001',8,1600,'');
insert into d_shift_lock values ('115120901');

-- 商品選擇 ("編號 名稱", SplitHelper 拆開)
create view v_prd_item as select id || ' ' || name as item, name from d_prd_item;

insert into d_lookup values ('address','台北市中山區',''),('address','新北市板橋區',''),('address','桃園市中壢區',''),
  ('wash_memo','颱風停業',''),('wash_memo','機器維修',''),('iq_memo','急件',''),('iq_memo','含運','');

-- 表格編輯 (ui.table.TableView) 的發票明細
create table d_prd_ivtx_detl (
  invoice_no varchar(10) not null,
  line_no    int4        not null,
  item_id    varchar(20) not null default '',
  qty        int4        not null default 0,
  amount     int4        not null default 0,
  taxable    varchar(5)  not null default 'TRUE',
  primary key (invoice_no, line_no)
);
comment on column d_prd_ivtx_detl.invoice_no is '發票號碼';
comment on column d_prd_ivtx_detl.line_no is '行號';
comment on column d_prd_ivtx_detl.item_id is '商品編號';
comment on column d_prd_ivtx_detl.qty is '數量';
comment on column d_prd_ivtx_detl.amount is '金額';
comment on column d_prd_ivtx_detl.taxable is '應稅';
insert into d_prd_ivtx_detl values ('AB12345678',1,'P001',2,400,'TRUE'),('AB12345678',2,'P003',5,100,'FALSE'),
  ('AB12345679',1,'P002',1,150,'TRUE');

-- 油槍錶計 (app.invoice.AppWindow 補正)
create table d_meter (
  island    varchar(2)    not null,
  gun       varchar(2)    not null,
  oil       varchar(10)   not null default '',
  cnt       int4          not null default 0,
  meter_cnt int4          not null default 0,
  diff_cnt  int4          not null default 0,
  qty       numeric(12,3) not null default 0,
  meter_qty numeric(12,3) not null default 0,
  diff_qty  numeric(12,3) not null default 0,
  adj_cnt   int4          not null default 0,
  adj_qty   numeric(12,3) not null default 0,
  primary key (island, gun)
);
insert into d_meter (island,gun,oil,cnt,meter_cnt,diff_cnt,qty,meter_qty,diff_qty) values
  ('1','1','92無鉛',120,125,5,3500.5,3510.2,9.7),('1','2','95無鉛',98,98,0,2800,2800,0),('2','1','超級柴油',45,47,2,1500.25,1502.75,2.5);

-- 隨機抽查的查找資料 (AppContext.lookup, 100 筆; 名稱首字為類別標記)
create table d_spot_check (
  code   varchar(4)  primary key,
  name   varchar(20) not null default '',
  detail varchar(80) not null default ''
);
insert into d_spot_check
  select case when n % 4 = 0 then 'K' || lpad(n::text, 3, '0') else 'A' || lpad(n::text, 2, '0') end,
         '*' || '抽查項目' || n, '第 ' || n || ' 項: 核對庫存數量及效期'
  from generate_series(0, 99) n;

-- 報表申請 (app.entryform.ProgressTask; stubs/report-server.sh 處理)
create table d_report (
  tran_time varchar(19) not null,
  id        varchar(20) not null,
  code      varchar(80) not null,
  status    varchar(10) not null default ''
);

-- 檔案匯入 (app.invoice.FileImporter)
create table d_import (
  batch_id  int4         not null,
  file_name varchar(200) not null,
  line_no   int4         not null,
  content   text         not null default '',
  primary key (batch_id, file_name, line_no)
);
