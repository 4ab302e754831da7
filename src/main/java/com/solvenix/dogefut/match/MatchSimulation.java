/*
 * Builds the two TeamSquad objects a match runs on, either from MatchSquad descriptions or from
 * ServerPlayer records. Each conversion looks up the formation, creates a SquadBuilder for it,
 * resolves every player id to a Card, converts it to an SBCard and puts it into the slot with the
 * same list index. The DAOs are kept in fields because the instance conversions read them, and the
 * finished teams are read through getMyTeam and getOpponentTeam.
 */
package com.solvenix.dogefut.match;

import com.solvenix.dogefut.app.AppManagerHelper;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardDao;
import com.solvenix.dogefut.game.ClubDao;
import com.solvenix.dogefut.game.LeagueDao;
import com.solvenix.dogefut.server.ServerPlayer;
import com.solvenix.dogefut.squadbuilder.FormationDao;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SBFormation;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public class MatchSimulation {

    private FormationDao formationDao;
    private ClubDao clubDao;
    private LeagueDao leagueDao;
    private CardDao cardDao;
    private TeamSquad myTeam;
    private TeamSquad opponentTeam;

    public MatchSimulation( CardDao cardDao,
            FormationDao formationDao, ClubDao clubDao, LeagueDao leagueDao,
            MatchSquad mySquad, MatchSquad opponent) {
        // The DAO fields must be set before the conversions below, which read them.
        this.formationDao = formationDao;
        this.clubDao = clubDao;
        this.leagueDao = leagueDao;
        this.cardDao = cardDao;
        myTeam = matchSquadToTeamSquad(mySquad);
        opponentTeam = matchSquadToTeamSquad(opponent);
    }

    public MatchSimulation(  CardDao cardDao,
                             FormationDao formationDao, ClubDao clubDao, LeagueDao leagueDao,
                             ServerPlayer mySquad, ServerPlayer opponent) {
        this.formationDao = formationDao;
        this.clubDao = clubDao;
        this.leagueDao = leagueDao;
        this.cardDao = cardDao;
        myTeam = serverPlayerToTeamSquad(mySquad);
        opponentTeam = serverPlayerToTeamSquad(opponent);
    }





    /**
     * Unlike the MatchSquad path, this copies no local image and takes the avatar from flagImg.
     */
    private TeamSquad serverPlayerToTeamSquad(ServerPlayer team) {
        TeamSquad res = new TeamSquad();
        res.avatarUrl = null;
        SBFormation formation = formationDao.get(team.formation);
        SquadBuilder squadBuilder = new SquadBuilder(formation, false);
        int index = 0;
        for (Integer playerId : team.players) {
            Card card = cardDao.findById(playerId);
            SBCard sbCard = AppManagerHelper.cardToSBCard(clubDao, leagueDao, card, 0, true);
            // Slot index follows list order, so the player list must follow the formation's slot
            // order.
            squadBuilder.putCard(index, sbCard);
            index++;
        }
        res.formation = formation;
        res.squadBuilder = squadBuilder;
        res.teamName = team.teamName;
        res.avatarUrl = team.flagImg;
        return res;
    }

    private TeamSquad matchSquadToTeamSquad(MatchSquad team) {
        return matchSquadToTeamSquad(team, formationDao, cardDao, clubDao, leagueDao);
    }

    /**
     * Static so that a TeamSquad can be built without a MatchSimulation instance.
     */
    public static TeamSquad matchSquadToTeamSquad(MatchSquad team, FormationDao formationDao,
                                                  CardDao cardDao,ClubDao clubDao, LeagueDao leagueDao) {
        TeamSquad res = new TeamSquad();
        res.avatarUrl = team.avatarUrl;
        res.localImgUrl = team.localImgUrl;
        SBFormation formation = formationDao.get(team.formation);
        SquadBuilder squadBuilder = new SquadBuilder(formation, false);
        int index = 0;
        for (Integer playerId : team.players) {
            Card card = cardDao.findById(playerId);
            SBCard sbCard;
            // An unknown id becomes an empty slot while index still advances, so later players
            // keep their slots.
            if (card != null)
                sbCard = AppManagerHelper.cardToSBCard(clubDao, leagueDao, card, 0, true);
            else
                sbCard = null;
            squadBuilder.putCard(index, sbCard);
            index++;
        }
        res.formation = formation;
        res.squadBuilder = squadBuilder;
        res.teamName = team.teamName;
        return res;
    }

    public TeamSquad getMyTeam() {
        return myTeam;
    }

    public TeamSquad getOpponentTeam() {
        return opponentTeam;
    }
}
